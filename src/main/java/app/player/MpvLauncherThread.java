/*
 * Builds the mpv command line and starts the process on a background thread. mpv either opens its
 * own borderless window placed over the player container or is embedded in the given component.
 * The IPC socket name comes from the player, and the start arguments left by a previous run are
 * passed through and replaced with a marker. After launch, ProcessOutputThread watches the output
 * and starts the IPC link.
 */
package app.player;

import com.sun.jna.Native;

import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

import app.log.LogBuffer;
import app.subtitle.AppUtils;
import lang.ButtonStrings;
import util.SubtitleExporter;

final class MpvLauncherThread extends Thread {
    final MpvPlayer player;

    MpvLauncherThread(final MpvPlayer player) {
        this.player = player;
    }

    /**
     * Converts the container's screen rectangle into mpv's WxH+X+Y form, relative to its screen
     * and scaled by the device scale. For example, a container at (1970,100) sized 800x450, on a
     * screen starting at x=1920 with scale 1.5, gives 1200x675+75+150.
     */
    private static String windowGeometry() {
        final Window w = SwingUtilities.windowForComponent(Player.getInstance().getContainer());
        final GraphicsDevice gd = AppUtils.getScreenDeviceForWindow(w);
        final float scale = AppUtils.getDeviceScale(gd);
        final Rectangle r = new Rectangle(Player.getInstance().getContainer().getLocationOnScreen(), Player.getInstance().getContainer().getSize());
        final Rectangle d = gd.getDefaultConfiguration().getBounds();
        r.setLocation(r.x - d.x, r.y - d.y);
        return String.format("%dx%d+%d+%d", (int) (r.width * scale), (int) (r.height * scale), (int) (r.x * scale), (int) (r.y * scale));
    }

    @Override
    public final void run() {
        // Calls windowGeometry ten times, 100 ms apart, and discards each result, which delays the
        // launch by about a second.
        for (int i = 0; i < 10; i++) {
            String ss = windowGeometry();

            try {
                this.sleep(100);
            } catch (final InterruptedException ex) {
            }
        }

        final String mpvPath = SubtitleExporter.getMpvPath();
        LogBuffer.append2(ButtonStrings.mpvStartLabel + mpvPath);

        final ArrayList cmd = new ArrayList();

        cmd.add(mpvPath);
        cmd.add("--sub-auto=no");
        cmd.add("--audio-display=no");
        cmd.add("--keep-open=always");

        // Without a component, mpv gets its own borderless, on-top window covering the container.
        // With one, mpv renders into that component's native window, and active=false makes
        // setGeometry, setShown and setOnTop do nothing.
        if (player.window == null) {
            cmd.add("--no-border");
            cmd.add("--title=Mpv-For-Daltanix");
            cmd.add(String.format("--geometry=%s", windowGeometry()));
            cmd.add("--no-keepaspect-window");
            cmd.add("--ontop");
            cmd.add("--no-window-dragging");
        } else {
            player.active = false;
            cmd.add("--wid=" + Native.getComponentID(player.window));
        }

        cmd.add("--no-osc");
        cmd.add("--no-input-default-bindings");
        cmd.add("--input-conf=input.conf");
        cmd.add("--load-scripts=no");
        cmd.addAll(MpvPlayer.readExtraArgs());

        // The name must match socketFile in MpvPlayer, because IpcReaderThread connects to that
        // file.
        cmd.add("--input-ipc-server=/tmp/" + player.pipeName);

        // With no start arguments, mpv opens the intro image paused. Otherwise it uses the
        // arguments IpcReaderThread built, which are then replaced by the "filters" marker that
        // IpcSendThread consumes.
        if (player.startArgs.isEmpty()) {
            cmd.add(FilenameUtils.concat(AppUtils.getResourcesDirectory(), "intro.jpg"));
            cmd.add("--pause");
        } else {
            cmd.addAll(player.startArgs);
            player.startArgs.clear();
            player.startArgs.add("filters");
        }

        final ProcessBuilder pb = new ProcessBuilder(cmd);
        // Merging stderr lets ProcessOutputThread find the IPC listening line in one stream. The
        // working directory is mpv's folder, so the relative input.conf path resolves there.
        pb.redirectErrorStream(true);
        pb.directory(new File(mpvPath).getParentFile());
        try {
            player.mpvProcess = pb.start();
            new ProcessOutputThread(this).start();
        } catch (final Exception ex) {
            if (player.getStatusListener() != null) {
                player.getStatusListener().onError("Mpv Process Start Failed: " + ex.getMessage());
            }
        }
    }
}

/*
 * Drives an external mpv process as the player backend. attach starts MpvLauncherThread, and
 * through ProcessOutputThread and IpcReaderThread this leads to a Unix socket whose writer carries
 * every command line written by sendCommand2; commands are dropped while no writer exists. State
 * is shared with those threads through package-private fields: the reader fills ended, length and
 * speed, the sender polls seekTarget, and startArgs carries launch arguments and a filter marker
 * between threads. The delogo region, crop and watermark are rebuilt into one lavfi-complex graph
 * on every change.
 */
package app.player;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.daltanix.main.ProjectState;
import org.newsclub.net.unix.AFUNIXSocket;

import app.settings.DebugFlags;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.transcode.DelogoRegion;
import util.SubtitleExporter;

/**
 * Player backend implemented by mpv, controlled over IPC.
 */

public final class MpvPlayer extends PlayerBase {


    /**
     * Set to false when mpv is embedded in a component; setGeometry, setShown and setOnTop do
     * nothing then.
     */
    boolean active = true;
    Component window;
    Process mpvProcess;
    /**
     * The millisecond timestamp gives each instance its own socket name, and the launcher passes
     * the same /tmp path to mpv.
     */
    final String pipeName = "mpvpipe" + System.currentTimeMillis();
    final File socketFile = new File("/tmp/" + pipeName);
    AFUNIXSocket ipcSocket;
    PrintWriter ipcWriter;
    /**
     * Mirrors mpv's pause property and is also set true when the IPC connection ends.
     */
    boolean ended = false;
    long length = 0;
    /**
     * The pending absolute seek in milliseconds; the sender loop sends it and resets it to -1,
     * meaning none.
     */
    long seekTarget = 0;
    float speed = 1.0f;
    private int sendCount = 0;
    private HashMap options = new HashMap();
    /**
     * Holds either relaunch arguments built by IpcReaderThread or the single "filters" marker left
     * by the launcher.
     */
    ArrayList startArgs = new ArrayList();
    /**
     * True while a QuitThread runs, so setGeometry starts at most one at a time.
     */
    boolean quitting2 = false;
    /**
     * Refreshed by setGeometry; QuitThread waits until 600 ms have passed since this time.
     */
    long lastActivity = System.currentTimeMillis();

    @Override
    public final void attach(Component window) {
        this.window = window;
        new MpvLauncherThread(this).start();
    }

    final void sendCommand2(final String cmd) {
        if (ipcWriter != null) {
            ipcWriter.println(cmd);
            sendCount++;
            if (DebugFlags.isLogDetail()) System.out.println("[Player] mpv-send-count=" + sendCount);
        }
    }

    // Escapes a value for use inside a double-quoted mpv command argument
    private static String escapeArg(final String s) {
        if (s == null) return null;
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again;
        // a"b\c becomes a\"b\\c.
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    @Override
    public final void togglePause() {
        sendCommand2("no-osd cycle pause");
    }

    @Override
    public final void showIntro() {
        length = 0;
        sendCommand2("loadfile \"" + FilenameUtils.concat(AppUtils.getResourcesDirectory(), "intro.jpg") + "\" replace");
    }

    @Override
    public final boolean isActive() {
        return !ended;
    }

    @Override
    public final boolean load(final String s) {
        length = 0;
        // Duration reads 0 until the reader receives the new duration event.
        sendCommand2("loadfile \"" + escapeArg(s) + "\" replace");
        return true;
    }

    @Override
    public final boolean loadSubtitle(final String s) {
        if (s == null) {
            sendCommand2("sub-remove");
        } else {
            // The subtitle is added and then reloaded, so the current contents of the file are
            // shown.
            sendCommand2("sub-add \"" + escapeArg(s) + "\" cached");
            sendCommand2("sub-reload");
        }
        return true;
    }

    @Override
    public final void setSpeed(final float s) {
        sendCommand2("no-osd set speed " + s);
    }

    @Override
    public final void seek(final long m) {
        // Only records the target; IpcSendThread sends it once loading is over, so rapid calls
        // collapse into the last one.
        seekTarget = m;
    }

    @Override
    public final void screenshot(final String s, final boolean b) {
        sendCommand2("no-osd screenshot-to-file \"" + escapeArg(s) + "\" subtitles");

    }

    @Override
    public final void setMute2(final boolean b) {
        sendCommand2("no-osd set mute " + (b ? "yes" : "no"));
    }

    @Override
    public final void setVolume2(final int v) {
        sendCommand2("no-osd set volume " + v);
    }

    // Chains the delogo, crop and watermark filters into one lavfi graph ending at [vo]
    final void applyFilters2() {
        // Each stage reads the previous stage's output label, starting from the video input
        // [vid1].
        String in = "[vid1]";
        String out;
        final StringBuilder sb = new StringBuilder();
        if (!ProjectState.getInstance().getVideoFilters().isEmpty()) {
            // Only the first project video filter is used, and only when it is visible.
            DelogoRegion r = (DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0);
            if (r.isVisible()) {
                sb.append(in).append(r.toDelogoFilter());
                out = "[arcff1]";
                sb.append(out).append(",");
                in = out;
            }
        }

        if (options.get("crop") != null) {
            sb.append(in).append(options.get("crop"));
            out = "[arcff2]";
            sb.append(out).append(",");
            in = out;
        }

        if (options.get("watermark") != null) {
            final String filter = options.get("watermark").toString();
            sb.append(filter.replace("@lastvo@", in));
            out = "[vo]";
            sb.append(out).append(",");
            in = out;
        }

        String f = "";
        // Every stage adds at least a 6-character label and a comma, so a length over 6 means at
        // least one stage exists. The trailing comma is cut, and the last output label is renamed
        // to [vo]. For example, crop alone gives "[vid1]scale=640:360[vo]". With no stages, an
        // empty graph is set.
        if (sb.length() > 6) {
            sb.setLength(sb.length() - 1);
            f = sb.toString();
            if (!in.equals("[vo]")) {
                f = f.replace(in, "[vo]");
            }
        }

        System.err.println("[VF]===>" + f);
        sendCommand2(String.format("no-osd set lavfi-complex \"%s\"", escapeArg(f)));
    }

    @Override
    public final void setCrop(final int x, final int y, final int w, final int h) {
        // Both x and y equal to -1 clears the crop; otherwise only w and h are used, as a scale
        // filter.
        if (x == -1 && y == -1) {
            options.put("crop", null);
        } else {
            options.put("crop", String.format("scale=%d:%d", w, h));
        }
        applyFilters2();
    }


    @Override
    public final void setDeinterlace2(final DeinterlaceMode2 m) {
        if (m == DeinterlaceMode2.NONE) {
            sendCommand2("no-osd set deinterlace no");
        } else {
            sendCommand2("no-osd set deinterlace yes");
        }
    }

    @Override
    public final void applyFilters() {
        applyFilters2();
    }

    @Override
    public final void setWatermark(final String s) {
        // The watermark is cleared and the graph applied before the new one is added. In the new
        // filter, @lastvo@ is replaced by the preceding stage's output label.
        options.put("watermark", null);
        applyFilters2();
        if (s != null) {
            options.put("watermark", "movie='" + s + "'[wminput],@lastvo@[wminput]overlay");
            applyFilters2();
        }
    }

    @Override
    public final long getDuration() {
        return length;
    }

    @Override
    public final void setGeometry(final Rectangle r) {
        // Each call pushes back the quit deadline; the first call while no QuitThread runs starts
        // one, which pauses and hides mpv and quits it once calls stop for 600 ms.
        if (!active) return;
        lastActivity = System.currentTimeMillis();
        if (!quitting2) {
            new QuitThread(this).start();
        }
    }

    @Override
    public final void setShown(final boolean b) {
        if (!this.active) return;
        // If mpv's process is known and already frontmost, nothing changes. Otherwise its
        // visibility is set at the OS level and this application's process is kept visible. The
        // window-minimized command is used when the pid is unknown or the OS call fails.
        final long pid = SubtitleExporter.getProcessId(mpvProcess);
        long ret = -1;
        if (pid > 0) {
            if (SubtitleExporter.isProcessFrontmost(pid)) return;
            ret = SubtitleExporter.setProcessVisible(pid, b) ? pid : -1;
            SubtitleExporter.setProcessVisible(OperatingSystem.getProcessId2(), true);
        }
        if (ret <= 0) sendCommand2("no-osd set window-minimized " + (b ? "no" : "yes"));
    }

    @Override
    public final void setOnTop(final boolean b) {
        if (!active) return;
        sendCommand2("no-osd set ontop " + (b ? "yes" : "no"));
    }

    @Override
    public final void quit() {
        // quitting is set before mpv exits so IpcReaderThread does not relaunch it when the socket
        // closes.
        quitting = true;
        sendCommand2("quit");
        if (mpvProcess != null) {
            mpvProcess.destroy();
            mpvProcess = null;
        }
    }

    @Override
    public final void sendCommand(final String cmd) {
        // Two names are handled locally: force-buffer-100 only sets the percent, and force-reboot
        // quits mpv, which the reader thread then relaunches unless quitting is set. Any other
        // text is sent to mpv as-is.
        if (cmd.equals("force-buffer-100")) {
            setPercent(100);
        } else if (cmd.equals("force-reboot")) {
            sendCommand2("quit");
        } else {
            sendCommand2(cmd);
        }
    }


    static List readExtraArgs() {
        // --no-ytdl always comes first. Each non-blank line of PlayerArgsMPV.txt not starting with
        // # is added untrimmed, and a missing or unreadable file leaves only --no-ytdl.
        final ArrayList<String> ret = new ArrayList<>();
        ret.add("--no-ytdl");
        try {
            final List ll = FileUtils.readLines(new File(AppUtils.getConfigDirectory(), "PlayerArgsMPV.txt"), "UTF-8");
            for (final Object l : ll) {
                final String line = l.toString();
                if (line.trim().equals("")) continue;
                if (line.trim().startsWith("#")) continue;
                ret.add(line);
            }
            System.out.println("[Player] mpv extra args loaded");
        } catch (final Exception ex) {
        }
        return ret;
    }

}

/*
 * Loads the native VLC library on a separate thread and builds the embedded media player for a
 * VlcPlayer. Discovery is tried at most twice. On success it logs the library path and version,
 * creates the player with default and user-supplied options, binds a video surface to the player's
 * component, and starts the event listener and the seeker thread. The outcome is reported through
 * the player's status listener, if one is set.
 */
package app.player;

import com.sun.jna.Native;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.scene.image.ImageView;

import org.apache.commons.io.FileUtils;

import uk.co.caprica.vlcj.binding.LibVlc;
import uk.co.caprica.vlcj.factory.MediaPlayerFactory;
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery;
import uk.co.caprica.vlcj.player.embedded.videosurface.ComponentIdVideoSurface;

import uk.co.caprica.vlcj.javafx.videosurface.ImageViewVideoSurface;

import app.log.LogBuffer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;

import player.media.LinuxVlcDiscovery;
import player.media.MacVlcDiscovery;
import player.media.WindowsVlcDiscovery;

import lang.Messages;

final class VlcInitThread extends Thread {

    /**
     * The player being initialised; VlcEventListener and VlcSeekerThread reach it through this
     * field.
     */
    final VlcPlayer player;

    VlcInitThread(VlcPlayer p) {

        player = p;
    }

    @Override
    public final void run() {

        // Stays empty unless discovery throws, so a discovery that just returns false yields a
        // message ending in " <>".
        String reason = "";

        NativeDiscovery disc = new NativeDiscovery(
                new MacVlcDiscovery(),
                new WindowsVlcDiscovery(),
                new LinuxVlcDiscovery());

        boolean loaded = false;
        try {

            // A failed first discovery is retried once after 100 ms. An exception from either
            // attempt skips the rest and leaves loaded false.
            loaded = disc.discover();

            if (!loaded) {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                }

                System.out.println("[Player] vlc re-discover");
                loaded = disc.discover();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            reason = ex.getMessage();
        }

        if (loaded) {

            //EXTERNAL DEPENDENCY OUTPUT
            LogBuffer.append2(Messages.vlcPathLabel + disc.discoveredPath());
            LogBuffer.append2(Messages.vlcVersionLabel + LibVlc.libvlc_get_version());

            try {

                // ready is set here only for a Window component; VlcPlayer's geometry, visibility
                // and on-top setters do nothing while it is false.
                if (player.component instanceof java.awt.Window) {
                    player.ready = true;
                }

                List args = loadVlcArgs();
                MediaPlayerFactory factory = new MediaPlayerFactory(disc, args);
                // mediaPlayer must be assigned before the event listener and the seeker thread
                // below, since both dereference it.
                player.mediaPlayer = factory.mediaPlayers().newEmbeddedMediaPlayer();

                // The JavaFX case is detected by class name, case-insensitively, before the
                // component is cast to JFXPanel.
                if (player.component.getClass().getName().toLowerCase().contains("jfxpanel")) {

                    JFXPanel fxPanel = (JFXPanel) player.component;

                    // wait until the JavaFX image view has been attached to the panel
                    while (true) {
                        // There is no timeout: the thread polls every 200 ms until the panel's
                        // "fximageview" client property is set, and that ImageView becomes the
                        // video surface.
                        sleep(200);

                        if (fxPanel.getClientProperty("fximageview") != null) {
                            break;
                        }
                    }

                    ImageViewVideoSurface videoSurface = new ImageViewVideoSurface((ImageView) fxPanel.getClientProperty("fximageview"));
                    player.mediaPlayer.videoSurface().set(videoSurface);

                } else {

                    Component comp = player.component;

                    long cid;

                    // On macOS the native handle depends on the runtime. A java.vendor containing
                    // "apple" uses getComponentViewPtr. Otherwise a Window tries getLwWindowViewId
                    // and falls back to getWindowViewId when that returns 0, and other components
                    // use the JNA component ID, as every other system does.
                    if (OperatingSystem.isMac()) {

                        if (System.getProperty("java.vendor").toLowerCase().contains("apple")) {
                            cid = PlayerBase.getComponentViewPtr(comp);

                        } else {
                            if (comp instanceof Window) {
                                cid = PlayerBase.getLwWindowViewId((Window) comp);

                                if (cid == 0L) {
                                    cid = PlayerBase.getWindowViewId((Window) comp);
                                }

                            } else {
                                cid = Native.getComponentID(comp);
                            }
                        }

                    } else {
                        cid = Native.getComponentID(comp);
                    }

                    System.out.println("[Player] video component id=" + cid);

                    ComponentIdVideoSurface videoSurface = factory.videoSurfaces().newVideoSurface(cid);
                    player.mediaPlayer.videoSurface().set(videoSurface);
                }

                // Repeat is off and deinterlacing starts disabled; PlayerUpdateThread may set a
                // mode later.
                player.mediaPlayer.controls().setRepeat(false);

                player.mediaPlayer.video().setDeinterlace(null);

                player.mediaPlayer.events().addMediaPlayerEventListener(new VlcEventListener(this));

                // onInitialized is called only after the surface and the event listener are in
                // place, and before the seeker starts.
                if (player.getStatusListener() != null) {
                    player.getStatusListener().onInitialized("");
                }

                new VlcSeekerThread(this).start();

            } catch (Exception ex) {

                // Any exception while building the player is passed to onError with its message,
                // and no seeker thread is started.
                if (player.getStatusListener() != null) {
                    player.getStatusListener().onError(ex.getMessage());
                }
            }

        } else {

            if (player.getStatusListener() != null) {
                // For example, with reason "no libvlc" the formatted failure message ends with "
                // <no libvlc>".
                player.getStatusListener().onError(String.format(Messages.playerLoadFailed, "VLC") + " <" + reason + ">");
            }
        }

    }

    /**
     * Default VLC options plus the extra lines of PlayerArgsVLC.txt
     * (blank lines and lines starting with # are skipped).
     */
    private static List loadVlcArgs() {

        List<String> vlcOpts = new ArrayList<>();
        // The defaults are always present; the file can only add options after them.
        vlcOpts.add("--sub-type=ass");                                  //try to render as ass
        vlcOpts.add("--sub-autodetect-fuzzy=0");
        vlcOpts.add("--no-sub-autodetect-file");
        vlcOpts.add("--no-lua");

        try {
            File textFile = new File(AppUtils.getConfigDirectory(), "PlayerArgsVLC.txt");

            // Lines are read as UTF-8 from PlayerArgsVLC.txt in the config directory and added
            // untrimmed. A missing or unreadable file throws, which is ignored: only the defaults
            // remain and the loaded message is not printed.
            for (String opt : FileUtils.readLines(textFile, "UTF-8")) {
                if (!opt.trim().equals("") && !opt.trim().startsWith("#")) {
                    vlcOpts.add(opt);
                }
            }
            System.out.println("[Player] vlc extra args loaded");

        } catch (Exception e) {
            //ignore
        }

        return vlcOpts;
    }

}

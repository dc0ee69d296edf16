/*
 * Brings the player into a settled, paused state with the timeline lined up on it. It mutes and
 * pauses the output. When the source has no video, it muxes the audio into a .amux.mkv file and
 * loads that file. It then plays briefly so the backend buffers and reports a duration, pauses
 * again, scrolls and sets the timeline to the player time, and unmutes. Each wait is a bounded
 * poll of the output, so a backend that never finishes delays the thread by seconds rather than
 * holding it.
 */
package app.playback;

import app.player.Player;
import app.settings2.AppSettings;
import app.timecode.BlockTimeline;
import app.ui.NoticeDialog;
import app.ui.TimelinePanel;
import lang.Strings;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.io.File;

import javax.swing.SwingUtilities;

public final class PrepareThread extends Thread {
    public final void run() {
        // Without a loaded player and output, the thread ends before touching mute state or
        // settings.
        if (!Player.getInstance().isReady()) {
            System.err.println("[Prepare] player not ready");
            return;
        }
        System.out.println("[Prepare] \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        System.out.println("[Prepare] mute");
        Player.getInstance().getOutput().setMute2(true);
        if (Player.getInstance().getOutput().isActive())
            Player.getInstance().getOutput().togglePause();
        try {
            sleep(100L);
        } catch (InterruptedException interruptedException) {}
        // Stays false unless the mux succeeds and the output accepts the new file; later it
        // decides whether the crop is applied.
        boolean remuxed = false;
        if (!ProjectState.getInstance().getSource().hasVideo()) {
            File originalLink;
            System.err.println("[Prepare] start mux to mkv");
            NoticeDialog.showCentered(Strings.muxStarting);
            // The muxed file sits next to the source: /x/a.wav becomes /x/a.wav.amux.mkv. The
            // project is marked modified before the output loads it.
            if (SubtitleExporter.muxAudioToMkv(originalLink = new File(String.valueOf(ProjectState.getInstance().getSource().getPath()) + ".amux.mkv"))) {
                ProjectState.getInstance().setModified(true);
                if (remuxed = Player.getInstance().getOutput().load(originalLink.getAbsolutePath())) {
                    NoticeDialog.showCentered(Strings.muxReady);
                    System.err.println("[Prepare] set remuxed mkv to player");
                }
            }
        }
        // The old value is kept for restoring at the end. Forcing it on makes position events move
        // the timeline directly instead of filling Player.seekTarget.
        boolean playByPlayer = AppSettings.getInstance().getPlayheadByPlayer();
        AppSettings.getInstance().setPlayheadByPlayer(true);
        System.out.println("[Prepare] play");
        if (!Player.getInstance().getOutput().isActive()) {
            try {
                sleep(100L);
            } catch (InterruptedException interruptedException) {}
            Player.getInstance().getOutput().togglePause();
        }
        // At most 301 polls of 25 ms, about 7.5 seconds, while the output reports loading.
        int count = 0;
        do {
            try {
                sleep(25L);
            } catch (InterruptedException interruptedException) {}
            System.out.println("[Prepare] Buffering A: " + String.valueOf(Player.getInstance().getOutput().getPercent()));
            count++;
        } while (count <= 300 && Player.getInstance().getOutput().isLoading());
        // Up to 101 polls of 100 ms, about 10 seconds, for a positive duration; after that it goes
        // on with whatever duration is reported.
        int wait2 = 0;
        while (Player.getInstance().getOutput().getDuration() <= 0L) {
            System.out.println("[Prepare] wait VideoLength");
            try {
                sleep(100L);
            } catch (InterruptedException interruptedException) {}
            wait2++;
            if (wait2 > 100)
                break;
        }
        System.out.println("[Prepare] videoLength=" + String.valueOf(Player.getInstance().getOutput().getDuration()));
        if (remuxed) {
            System.err.println("[Prepare] set player crop for proxy");
            Player.getInstance().getOutput().setCrop(0, 0, ProjectState.getInstance().getResolution().width, ProjectState.getInstance().getResolution().height);
            try {
                sleep(100L);
            } catch (InterruptedException interruptedException) {}
        }
        System.out.println("[Prepare] pause");
        if (Player.getInstance().getOutput().isActive())
            Player.getInstance().getOutput().togglePause();
        // Polls up to 101 times at 25 ms, until the output stops reporting active after the pause
        // toggle.
        int wait3 = 0;
        do {
            System.out.println("[Prepare] waiting...");
            try {
                sleep(25L);
            } catch (InterruptedException interruptedException) {}
            wait3++;
        } while (wait3 <= 100 && Player.getInstance().getOutput().isActive());
        System.out.println("[Prepare] player current buffering: " + String.valueOf(Player.getInstance().getOutput().getPercent()));
        System.out.println("[Prepare] setTime: " + String.valueOf(Player.getInstance().getTime()));
        // Scrolling is queued on the Swing event thread, while the timeline time is set from this
        // thread straight after.
        SwingUtilities.invokeLater(new ScrollRunnable(this));
        BlockTimeline.getInstance().setCurrentTime(Player.getInstance().getTime());
        int wait4 = 0;
        do {
            try {
                sleep(25L);
            } catch (InterruptedException interruptedException) {}
            System.out.println("[Prepare] Buffering B: " + String.valueOf(Player.getInstance().getOutput().getPercent()));
            wait4++;
        } while (wait4 <= 300 && Player.getInstance().getOutput().isLoading());
        System.out.println("[Prepare] unmute");
        Player.getInstance().getOutput().setMute2(false);
        Player.getInstance().getOutput().sendCommand("force-buffer-100");
        AppSettings.getInstance().setPlayheadByPlayer(playByPlayer);
        TimelinePanel.getInstance().requestFocus();
    }
}

/*
 * Moves the timeline to a requested time and resumes playback there. Playing is stopped first and
 * the optional delay runs; then the timeline time is set. Playing restarts only once the output
 * stops reporting loading.
 */
package app.playback;

import app.player.Player;
import app.settings2.AppSettings;
import app.timecode.BlockTimeline;

public final class SeekThread extends Thread {
    private long seekTime = 0L;
    private int delay = 0;
    
    public SeekThread(long seekTime, int delay) {
        // A negative time leaves the field at its initial 0, so such seeks go to the start.
        if (seekTime < 0L) {
            seekTime = 0L;
        } else {
            this.seekTime = seekTime;
        }
        this.delay = delay;
    }
    
    public final void run() {
        if (Player.getInstance().isPlaying()) {
            Player.getInstance().setPlaying(false);
            // The extra 64 ms wait applies only when the playhead is not driven by player events.
            if (!AppSettings.getInstance().getPlayheadByPlayer()) {
                try {
                    sleep(64L);
                } catch (InterruptedException interruptedException) {}
            }
        }
        if (this.delay > 0) {
            try {
                sleep(this.delay);
            } catch (InterruptedException interruptedException) {}
        }
        BlockTimeline.getInstance().setCurrentTime(this.seekTime);
        System.out.println("[PLAY-SECTION] set-time");
        // Waits at least one 20 ms step and then as long as the output reports loading.
        do {
            System.out.println("[PLAY-SECTION] buffering:" + String.valueOf(Player.getInstance().getOutput().getPercent()));
            try {
                sleep(20L);
            } catch (InterruptedException interruptedException) {}
        } while (Player.getInstance().getOutput().isLoading());
        Player.getInstance().setPlaying(true);
    }
}

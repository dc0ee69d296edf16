/*
 * Turns backend callbacks into Player state. Each event updates Player's package-private fields or
 * the timeline and then notifies Player's observers, except onSubtitle, which may start a
 * FileLoadThread instead.
 */
package app.player;

import app.settings2.AppSettings;
import app.timecode.BlockTimeline;
import org.daltanix.main.PlaybackTimer;
import org.daltanix.main.ProjectState;
import org.daltanix.main.SaveProjectThread;

import java.io.File;

final class PlayerEventHandler implements PlayerListener {
    
    private Player player;
    
    PlayerEventHandler(Player player) {
        this.player = player;
    }
    
    public final void onSubtitle(String path) {
        System.out.println("[Player] Video-Changed ===> " + String.valueOf(path));
        File proxyFile = new File(path);
        if (proxyFile.exists()) {
            // A file of exactly 18763 bytes is only logged. Any other existing file goes to a
            // FileLoadThread named after its path, and a missing file is ignored.
            if (proxyFile.length() == 18763L) {
                System.out.println("[Player] is-default-logo");
            } else {
                FileLoadThread fileLoadThread = new FileLoadThread(this);
                fileLoadThread.setName(path);
                fileLoadThread.start();
            }
        }
    }
    
    public final void onPositionChanged(long position) {
        if (ProjectState.getInstance().getSource() == null)
            return;
        // When player events drive the playhead, the timeline follows the position at once.
        // Otherwise the position is stored in seekTarget, which Player.seek or clearSeekTarget
        // reset to -1.
        if (AppSettings.getInstance().getPlayheadByPlayer()) {
            BlockTimeline.getInstance().setTime(position);
        } else {
            this.player.seekTarget = position;
        }
        this.player.notifyListeners();
    }
    
    public final void onSpeedChanged() {
        this.player.notifyListeners();
    }
    
    public final void onSeekStart() {
        this.player.notifyListeners();
    }
    
    public final void onSeekEnd() {
        this.player.notifyListeners();
    }
    
    /**
     * Marks playing without toggling the output. A PlaybackTimer starts only when the player does
     * not drive the playhead, and a SaveProjectThread starts on every call.
     */
    public final void onIdle() {
        this.player.playing = true;
        if (!AppSettings.getInstance().getPlayheadByPlayer()) {
            PlaybackTimer p = new PlaybackTimer();
            p.scheduleAtFixedRate(null, 0L, 0L);
            System.out.println("[Player] start by player event");
        }
        (new SaveProjectThread(false, null)).start();
        this.player.notifyListeners();
    }
    
    public final void onPauseChanged(boolean paused) {
        this.player.playing = !paused;
        this.player.notifyListeners();
    }
}

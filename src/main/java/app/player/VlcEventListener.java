/*
 * Translates vlcj media player events into calls on the owning VlcPlayer and its listener.
 * Buffering and playback drive the loading percent and the seek start/end notices, and a pause
 * replays a pending seek. Opening and stopping toggle the video component's visibility. Listener
 * calls are skipped whenever no listener is set.
 */
package app.player;

import javax.swing.SwingUtilities;

import uk.co.caprica.vlcj.media.MediaRef;
import uk.co.caprica.vlcj.media.TrackType;
import uk.co.caprica.vlcj.player.base.MediaPlayer;
import uk.co.caprica.vlcj.player.base.MediaPlayerEventListener;

final class VlcEventListener implements MediaPlayerEventListener {

    /**
     * The init thread that created this listener; its player field gives access to the VlcPlayer.
     */
    private VlcInitThread owner;

    VlcEventListener(VlcInitThread initThread) {

        owner = initThread;
    }

    @Override
    public final void mediaChanged(MediaPlayer arg0, MediaRef arg1) {
        if (owner.player.listener != null) {
            // Reports the new media's MRL through onSubtitle, prefixed with "[VLC MRL] = ".
            owner.player.listener.onSubtitle("[VLC MRL] = " + arg1.newMedia().info().mrl());
        }
    }

    @Override
    public final void opening(MediaPlayer arg0) {
        // The visibility change is queued on the Swing event thread, where Swing expects component
        // changes to happen.
        SwingUtilities.invokeLater(()->owner.player.component.setVisible(true));
    }

    @Override
    public final void buffering(MediaPlayer arg0, float percent) {
        owner.player.setPercent(percent);

        if (owner.player.listener != null) {
            // Any value under 100 means a seek is in progress, and 100 or more means it has ended.
            // For example, 42.5 calls onSeekStart and 100 calls onSeekEnd.
            if (percent < 100) {
                owner.player.listener.onSeekStart();

            } else {
                owner.player.listener.onSeekEnd();
            }
        }
    }

    @Override
    public final void playing(MediaPlayer arg0) {
        // Playing forces the percent to 100, then tells the listener, in order, that the seek
        // ended, that the player is idle and that it is not paused.
        owner.player.setPercent(100f);
        if (owner.player.listener != null) {
            owner.player.listener.onSeekEnd();
            owner.player.listener.onIdle();
            owner.player.listener.onPauseChanged(false);
        }
    }

    @Override
    public final void paused(MediaPlayer arg0) {
        if (owner.player.listener != null) {
            owner.player.listener.onPauseChanged(true);
        }
        // takePendingSeek returns -1 when nothing is pending. Otherwise seek only stores the time,
        // and VlcSeekerThread applies it.
        long tmp = owner.player.takePendingSeek();
        if (tmp != -1L) {
            owner.player.seek(tmp);
        }
    }

    @Override
    public final void stopped(MediaPlayer arg0) {
        // Stopping marks loading complete and ends any seek before hiding the component on the
        // event thread, the reverse of opening.
        owner.player.setPercent(100f);
        if (owner.player.listener != null) {
            owner.player.listener.onSeekEnd();
        }
        SwingUtilities.invokeLater(()->owner.player.component.setVisible(false));
    }

    /**
     * This callback and the other empty ones below are required by the interface and have no
     * effect here.
     */
    @Override
    public final void finished(MediaPlayer arg0) {

    }

    @Override
    public final void timeChanged(MediaPlayer arg0, long pos) {
        if (owner.player.listener != null) {
            // Forwards the playback time in milliseconds to onPositionChanged.
            owner.player.listener.onPositionChanged(pos);
        }
    }

    @Override
    public final void positionChanged(MediaPlayer arg0, float arg1) {

    }

    @Override
    public final void videoOutput(MediaPlayer arg0, int arg1) {

    }

    @Override
    public final void error(MediaPlayer arg0) {

    }

    @Override
    public final void mediaPlayerReady(MediaPlayer arg0) {

    }

    @Override
    public final void corked(MediaPlayer arg0, boolean arg1) {

    }

    @Override
    public final void muted(MediaPlayer arg0, boolean arg1) {

    }

    @Override
    public final void volumeChanged(MediaPlayer arg0, float arg1) {

    }

    @Override
    public final void audioDeviceChanged(MediaPlayer arg0, String arg1) {

    }

    @Override
    public final void seekableChanged(MediaPlayer arg0, int arg1) {

    }

    @Override
    public final void pausableChanged(MediaPlayer arg0, int arg1) {
    }

    @Override
    public final void titleChanged(MediaPlayer arg0, int arg1) {

    }

    @Override
    public final void snapshotTaken(MediaPlayer arg0, String arg1) {

    }

    @Override
    public final void lengthChanged(MediaPlayer arg0, long arg1) {
        // Only logs the new length to standard error; getDuration reads the length from vlcj
        // directly.
        System.err.println("[Player] vlc-length-changed=" + arg1);
    }

    @Override
    public final void elementaryStreamAdded(MediaPlayer arg0, TrackType arg1, int arg2) {

    }

    @Override
    public final void elementaryStreamSelected(MediaPlayer arg0, TrackType arg1, int arg2) {

    }

    @Override
    public final void elementaryStreamDeleted(MediaPlayer arg0, TrackType arg1, int arg2) {

    }

    @Override
    public final void chapterChanged(MediaPlayer arg0, int arg1) {

    }

    @Override
    public final void scrambledChanged(MediaPlayer arg0, int arg1) {



    }

    @Override
    public final void backward(MediaPlayer arg0) {


    }

    @Override
    public final void forward(MediaPlayer arg0) {


    }

}

/*
 * VLC backend built on vlcj. attach stores the component and starts VlcInitThread, which creates
 * mediaPlayer asynchronously. Until then every media call here checks for null and does nothing,
 * or returns false or 0. seek only records the target for VlcSeekerThread to apply, and the
 * window-related setters wait for the ready flag.
 */
package app.player;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;

import app.subtitle.OperatingSystem;

import player.media.UrlEncoder;

import uk.co.caprica.vlcj.player.base.DeinterlaceMode;
import uk.co.caprica.vlcj.player.base.MediaApi;
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer;

public final class VlcPlayer extends PlayerBase {

    /**
     * Set true by VlcInitThread only when the component is a Window; it gates setGeometry,
     * setShown and setOnTop.
     */
    boolean ready = false;

    /**
     * The AWT component the video is drawn into, or a JFXPanel whose ImageView receives the
     * frames.
     */
    Component component;

    /**
     * Null until VlcInitThread has created it; released by quit.
     */
    EmbeddedMediaPlayer mediaPlayer;

    /**
     * Pending seek target in milliseconds, where -1 means none. The starting 0 is taken by
     * VlcSeekerThread as a pending seek to the start.
     */
    long seekTime = 0L;

    public VlcPlayer() {

    }

    @Override
    public final void attach(Component comp) {
        component = comp;
        new VlcInitThread(this).start();
    }

    @Override
    public final void togglePause() {
        if (mediaPlayer != null) {
            mediaPlayer.controls().pause();
        }
    }

    @Override
    public final void showIntro() {
        if (mediaPlayer != null) {
            // Stopping fires VlcEventListener.stopped, which also hides the component.
            mediaPlayer.controls().stop();
        }
    }

    @Override
    public final boolean isActive() {
        if (mediaPlayer != null) {
            // Only a playing player counts as active; a paused or uninitialised one reports false.
            return mediaPlayer.status().isPlaying();
        }
        return false;
    }

    @Override
    public final boolean load(String videoPath) {

        if (mediaPlayer != null) {
            MediaApi tmp1 = mediaPlayer.media();
            String tmp2 = videoPath;
            tmp2 = tmp2.replace("\\", "/");
            tmp2 = UrlEncoder.encode(tmp2);

            String fullPath;
            if (OperatingSystem.isMac()) {
                fullPath = "file://" + tmp2;

            } else if (OperatingSystem.isWindows()) {
                fullPath = "file:///" + tmp2;

            } else {
                fullPath = "file://" + tmp2;
            }

            return tmp1.play(fullPath);
        }

        return false;
    }

    @Override
    public final boolean loadSubtitle(String subpath) {
        if (mediaPlayer != null) {
            // A null path clears every attached slave and counts as success.
            if (subpath == null) {
                if (mediaPlayer.media().slaves() != null) {
                    mediaPlayer.media().slaves().clear();
                }
                return true;

            } else {
                return mediaPlayer.subpictures().setSubTitleFile(subpath);
            }
        }
        return false;
    }

    @Override
    public final void setSpeed(float speed) {
        if (mediaPlayer != null) {
            boolean result = mediaPlayer.controls().setRate(speed);

            // onSpeedChanged fires only when vlcj accepts the new rate.
            if (result && listener != null) {
                listener.onSpeedChanged();
            }
        }
    }

    // the actual seek is performed by VlcSeekerThread
    @Override
    public final void seek(long seekTimeMilis) {
        seekTime = seekTimeMilis;
    }

    @Override
    public final void screenshot(String subPath, boolean postProcess) {
        if (mediaPlayer != null) {
            // The snapshot is written to subPath; postProcess is not used by this backend.
            mediaPlayer.snapshots().save(new File(subPath));
        }
    }

    @Override
    public final void setMute2(boolean asTrue) {
        if (mediaPlayer != null) {
            mediaPlayer.audio().setMute(asTrue);
        }
    }

    @Override
    public final void setVolume2(int vol) {
        if (mediaPlayer != null) {
            mediaPlayer.audio().setVolume(vol);
        }
    }

    @Override
    public final void setCrop(int x, int y, int w, int h) {

        if (mediaPlayer != null) {
            // Geometry uses the form WIDTHxHEIGHT+X+Y, so x=10, y=20, w=640, h=360 give
            // "640x360+10+20". When x and y are both -1, the crop is cleared instead.
            String geometry = String.format("%dx%d+%d+%d", w, h, x, y);

            if (x == -1 && y == -1) {

                geometry = null;
                mediaPlayer.video().setCropGeometry(geometry);

            } else {
                mediaPlayer.video().setCropGeometry(geometry);
            }
        }
    }

    @Override
    public final void setDeinterlace2(DeinterlaceMode2 txt) {
        if (mediaPlayer != null) {
            // NONE disables deinterlacing, and any unlisted mode falls back to YADIF.
            switch (txt) {
            case NONE:
                mediaPlayer.video().setDeinterlace(null);
                break;
            case BLEND:
                mediaPlayer.video().setDeinterlace(DeinterlaceMode.BLEND);
                break;
            case BOB:
                mediaPlayer.video().setDeinterlace(DeinterlaceMode.BOB);
                break;
            case YADIF:
                mediaPlayer.video().setDeinterlace(DeinterlaceMode.YADIF);
                break;
            default:
                mediaPlayer.video().setDeinterlace(DeinterlaceMode.YADIF);
                break;
            }
        }
    }

    @Override
    public final void applyFilters() {
        //no implementation
    }

    @Override
    public final void setWatermark(String watermarkPath) {
        if (mediaPlayer != null) {
            if (watermarkPath == null) {
                mediaPlayer.logo().enable(false);

            } else {
                // The logo is enabled, given the file and pinned to the top-left corner; a null
                // path disables it.
                mediaPlayer.logo().enable(true);
                mediaPlayer.logo().setFile(watermarkPath);
                mediaPlayer.logo().setLocation(0, 0);
            }
        }
    }

    @Override
    public final long getDuration() {
        if (mediaPlayer != null) {
            // Length in milliseconds; 0 before initialisation.
            return mediaPlayer.status().length();
        }
        return 0L;
    }

    @Override
    public final void setGeometry(Rectangle rect) {
        if (!ready) {
            return;
        }
        if (component != null) {
            component.setBounds(rect);
        }
    }

    @Override
    public final void setShown(boolean asTrue) {
        if (!ready) {
            return;
        }
        if (component != null) {
            component.setVisible(asTrue);
        }
    }

    @Override
    public final void setOnTop(boolean asTrue) {
        if (!ready) {
            return;
        }
        if (component != null && component instanceof Window) {
            ((Window) component).setAlwaysOnTop(asTrue);
        }
    }

    @Override
    public final void quit() {
        if (mediaPlayer != null) {
            // Releases the vlcj player's native resources.
            mediaPlayer.release();
        }
    }

    @Override
    public final void sendCommand(String txt) {

        // Only two commands are understood: force-buffer-100 sets the percent to 100, and
        // force-refresh starts a VlcRefreshThread. Anything else is ignored, and txt must not be
        // null.
        if (txt.equals("force-buffer-100")) {
            setPercent(100.0f);

        } else if (txt.equals("force-refresh")) {
            new VlcRefreshThread(this).start();
        }
    }
}

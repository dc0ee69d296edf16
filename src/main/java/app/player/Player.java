/*
 * Singleton that owns the active playback backend and mirrors its state for the rest of the app.
 * setMode picks an MPV or VLC backend by operating system, adds a video component to the attached
 * container where needed, and registers Player as the backend's status listener. Once the backend
 * reports it is initialized, a PlayerEventHandler feeds position, pause and speed events back into
 * these fields. Changes to playing, rate and lock are broadcast to observers. Player also watches
 * ProjectState and starts a reload on a "VF" notice.
 */
package app.player;

import app.log.LogBuffer;
import app.subtitle.OperatingSystem;
import app.timecode.BlockTimeline;
import app.ui.ThemeColors;
import app.ui.TimelineBlock;
import lang.ButtonStrings;
import org.daltanix.main.PlaybackTimer;
import org.daltanix.main.ProjectState;
import player.media.ZeroCrossingCounter;
import util.SubtitleExporter;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Media player controller.
 */
public final class Player implements StatusListener, Observer {
  
    private static Player instance = new Player();
    
    public static Player getInstance() {
        return instance;
    }
    
    Container container;
    PlayerBase output;
    /**
     * Filled by addObserver2; duplicates are kept, so an observer added twice is updated twice per
     * change.
     */
    private ArrayList observers = new ArrayList();
    /**
     * Set by both onInitialized and onError, so isReady turns true once the backend has answered
     * either way, as long as output exists.
     */
    private boolean loaded = false;
    /**
     * While true, window focus changes no longer hide or show the video output.
     */
    boolean focusSuppressed = false;
    boolean playing = false;
    private float playRate = 1.0F;
    private boolean locked = false;
    /**
     * Position reported by the backend while the timeline is not driven by player events; -1 means
     * nothing is pending.
     */
    long seekTarget = -1;
    private long time = 0;
    private long duration = -1;
    /**
     * While true, further VF notices start no second PlayerUpdateThread.
     */
    boolean reloading = false;
    
    private Player() {
        ProjectState.getInstance().addObserver(this);
    }
    
    /**
     * The output is stripped of deinterlace, crop, subtitle and watermark first; applyFilters then
     * pushes that cleared set, and the intro is shown.
     */
    public final void reset() {
        this.duration = -1;
        this.time = 0;
        this.setPlaying(false);
        this.setPlayRate(1F);
        this.setLocked(false);
        this.seekTarget = -1;
        if (this.output != null) {
            this.output.setDeinterlace2(DeinterlaceMode2.NONE);
            this.output.setCrop(-1, -1, 0, 0);
            this.output.loadSubtitle((String)null);
            this.output.setWatermark(null);
            this.output.applyFilters();
            this.output.showIntro();
            System.out.println("[Player] reset");
        }
    }
    
    public final PlayerBase getOutput() {
        return this.output;
    }
    
    /**
     * On macOS, MPV gets no video component and attach receives null. Every other branch reads
     * container, so attach must have run first or a NullPointerException follows.
     */
    public final void setMode(PlayerBackend mode) {
        Component videoView = null;
        switch (mode) {
            case MPV:
                if (!SubtitleExporter.isMpvAvailable()) {
                    LogBuffer.append2(String.format(ButtonStrings.missingPlayerFormat, "MPV"));
                }
                if (OperatingSystem.isMac()) {
                    this.output = new MpvPlayer();
                } else if (OperatingSystem.isWindows()) {
                    videoView = new Canvas();
                    videoView.setFocusable(false);
                    videoView.setBackground(this.container.getBackground());
                    this.container.add(videoView, "Center");
                    this.output = new MpvPlayer3();
                } else {
                    videoView = new Canvas();
                    videoView.setFocusable(false);
                    videoView.setBackground(this.container.getBackground());
                    this.container.add(videoView, "Center");
                    this.output = new MpvPlayer2();
                }
                break;
            case VLC:
                if (OperatingSystem.isMac()) {
                    // Whether dev/javafx exists in the working directory decides between a
                    // separate always-on-top window over the container's screen area and a panel
                    // placed inside the container.
                    File dev = new File("dev/javafx");
                    if (!dev.exists()) {
                        System.out.println("[Player] use awt window as video component");
                        Window newWindow = new Window(SwingUtilities.windowForComponent(this.container));
                        newWindow.setBackground(ThemeColors.darkest);
                        videoView = newWindow;
                        newWindow.setAlwaysOnTop(true);
                        videoView.setBounds(new Rectangle(this.container.getLocationOnScreen(), this.container.getSize()));
                        newWindow.setVisible(true);
                    } else {
                        videoView = ZeroCrossingCounter.createFxPanel();
                        this.container.add(videoView, "Center");
                    }
                } else {
                    videoView = new Canvas();
                    videoView.setFocusable(false);
                    videoView.setBackground(this.container.getBackground());
                    this.container.add(videoView, "Center");
                }
                this.output = new VlcPlayer();
                break;
        }
        if (this.output != null) {
            this.output.setStatusListener(this);
            this.output.attach(videoView);
        }
    }
    
    public final void addObserver2(Observer o) {
        this.observers.add(o);
    }
    
    final void notifyListeners() {
        Iterator observersIterator = this.observers.iterator();
        while (observersIterator.hasNext()) {
            Observer observer = (Observer)observersIterator.next();
            observer.update((Observable)null, "PLAYER");
        }
    }
    
    public final boolean isReady() {
        if (this.loaded && this.output != null) {
            return true;
        }
        return false;
    }
    
    public final boolean isPlaying() {
        return this.playing;
    }
    
    /**
     * Only a real change acts. A start is dropped silently while the output is loading, so playing
     * stays false and no observer hears of it. Without a source, a PlaybackTimer is started
     * instead of toggling the output. A stop toggles the output only when there is a source, and
     * silences each timeline block's audio unless the timeline is loading.
     */
    public final void setPlaying(boolean newPlayingState) {
        if (this.output == null)
            return;
        if (newPlayingState != this.playing) {
            if (newPlayingState) {
                if (this.output.isLoading()) {
                } else {
                    this.playing = true;
                    if (ProjectState.getInstance().getSource() == null) {
                        PlaybackTimer p = new PlaybackTimer();
                        p.scheduleAtFixedRate(null, 0L, 0L);
                        System.out.println("[Player] start by user");
                    } else {
                        this.output.togglePause();
                    }
                    this.notifyListeners();
                }
            } else {
                if (ProjectState.getInstance().getSource() != null)
                    this.output.togglePause();
                this.playing = false;
                this.notifyListeners();
                if (!BlockTimeline.getInstance().isLoading()) {
                    Iterator blocks = BlockTimeline.getInstance().getBlocks().iterator();
                    while (blocks.hasNext()) {
                        TimelineBlock block = (TimelineBlock)blocks.next();
                        block.stopAudio();
                    }
                }
            }
        }
    }
    
    /**
     * A pending seekTarget is dropped once the output has been told to seek.
     */
    public final void seek(long position) {
        if (this.output == null)
            return;
        this.output.seek(position);
        this.seekTarget = -1;
    }
    
    public final Container getContainer() {
        return this.container;
    }
    
    /**
     * BorderLayout lets the component added at Center in setMode fill the container. If the
     * container is not yet inside a window, only the container gets the bounds listener, and no
     * focus handler is installed.
     */
    public final void attach(Container container) {
        container.setLayout(new BorderLayout());
        container.setBackground(ThemeColors.darkest);
        this.container = container;
        WindowBoundsListener listener = new WindowBoundsListener(this);
        this.container.addComponentListener(listener);
        Window playerWindow = null;
        if ((playerWindow = SwingUtilities.windowForComponent(this.container)) != null) {
            playerWindow.addComponentListener(listener);
            playerWindow.addWindowFocusListener(new WindowFocusHandler(this));
        }
    }
    
    public final void suppressFocus(boolean stolen) {
        this.focusSuppressed = true;
    }
    
    public final long getTime() {
        return this.time;
    }
    
    public final void setTime(long time) {
        this.time = time;
    }
    
    public final long getDuration() {
        return this.duration;
    }
    
    public final void setDuration(long duration) {
        this.duration = duration;
    }
    
    public final float getPlayRate() {
        return this.playRate;
    }
    
    /**
     * Ignored while locked. Only a positive value that differs from the current one is stored,
     * sent to the output and broadcast: 1.0 to 1.5 applies, while 0, -1 or a repeated 1.5 changes
     * nothing.
     */
    public final void setPlayRate(float playRate) {
        if (this.locked)
            return;
        if (playRate > 0.0F && playRate != this.playRate) {
            this.playRate = playRate;
            System.out.println("[Player] set playrate = " + String.valueOf(playRate));
            if (this.output != null)
                this.output.setSpeed(playRate);
            this.notifyListeners();
        }
    }
    
    public final boolean isLocked() {
        return this.locked;
    }
    
    public final void setLocked(boolean locked) {
        if (locked != this.locked) {
            this.locked = locked;
            this.notifyListeners();
        }
    }
    
    public final long getSeekTarget() {
        return this.seekTarget;
    }
    
    public final void clearSeekTarget() {
        this.seekTarget = -1;
    }
    
    public final boolean pause() {
        if (this.loaded && this.output != null) {
            this.output.showIntro();
            this.output.quit();
            return true;
        }
        return false;
    }
    
    /**
     * Only after this do position, pause and speed events reach Player through PlayerEventHandler.
     */
    public final void onInitialized(String info) {
        this.output.setListener(new PlayerEventHandler(this));
        this.loaded = true;
        LogBuffer.append2(String.valueOf(ButtonStrings.playerStarted) + " " + info);
        LogBuffer.append2("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
    }
    
    public final void onError(String info) {
        this.loaded = true;
        LogBuffer.append2(String.valueOf(ButtonStrings.playerFailed) + " (" + info + ")");
        LogBuffer.append2("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
    }
    
    /**
     * Ignores notices during a project reset and any argument other than "VF". A VF notice that
     * arrives before the player is ready is dropped, not queued.
     */
    public final void update(Observable o, Object arg) {
        if (o instanceof ProjectState) {
            if (ProjectState.getInstance().isResetting())
                return;
            if ("VF".equals(arg) && this.isReady()) {
                if (this.reloading)
                    return;
                this.reloading = true;
                new PlayerUpdateThread(this).start();
            }
        }
    }
}

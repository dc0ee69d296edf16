/*
 * Holds one shared set of application settings and reports every stored change through
 * java.util.Observable. Callers reach the single instance through getInstance, read values with
 * the getters and change them with the setters. Each setter that stores a value marks the store
 * changed and then notifies observers synchronously on the calling thread. Some setters pass a
 * short tag such as "TV-TH" as the notify argument so an observer can tell which value moved; the
 * rest pass none. Most setters skip notification when the new value equals the old one, and a few
 * also clamp or reject input.
 */
package app.settings2;

import java.util.Observable;

public final class SettingsStore extends Observable {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final SettingsStore instance = new SettingsStore();
    private int sampleCount = 10;
    private int rowCount = 26;
    private int limit = 100;
    private float ratio = 4.0F;
    private int offset = 25;
    private boolean wabEnabled = false;
    private boolean wfrEnabled = false;
    private float volumeScale = 1.0F;
    private boolean active = false;
    private int minSize = 17;
    private boolean visible = true;
    private int frameLimit = 120;
    private boolean enabled = true;
    private String mode = "C";
    private boolean ready = true;

    private SettingsStore() {}

    public static SettingsStore getInstance() {
        return instance;
    }

    public final int getSampleCount() {
        return sampleCount;
    }

    /**
     * Notifies on every call, even when the value is unchanged. setChanged must come first because
     * notifyObservers does nothing unless the changed flag is set, and it clears the flag again
     * afterwards.
     */
    public final void setSampleCount(int value) {
        sampleCount = value;
        setChanged();
        notifyObservers();
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final void setRowCount(int rowCount) {
        if (rowCount != this.rowCount) {
            this.rowCount = rowCount;
            setChanged();
            // The tag reaches each observer's update method as its second argument; the ratio,
            // both flag setters named with Wab and Wfr, and the volume scale setter pass tags the
            // same way.
            notifyObservers("TV-TH");
        }
    }

    public final int getLimit() {
        return limit;
    }

    /**
     * Like setSampleCount, this notifies even when the limit is unchanged.
     */
    public final void setLimit(int limit) {
        this.limit = limit;
        setChanged();
        notifyObservers();
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setRatio(float ratio) {
        // Clamps to the range 1 to 32 before comparing, so 40 is stored as 32 and 0.5 as 1; a
        // value that clamps to the current ratio sends no notification.
        if (ratio > 32.0F)
            ratio = 32.0F;
        if (ratio < 1.0F)
            ratio = 1.0F;
        if (ratio != this.ratio) {
            this.ratio = ratio;
            setChanged();
            notifyObservers("TV-HR");
        }
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            setChanged();
            notifyObservers();
        }
    }

    public final int getMinSize() {
        return minSize;
    }

    public final void setMinSize(int minSize) {
        // Values of 1 or less are ignored silently; any larger value notifies, even if it equals
        // the current one.
        if (minSize > 1) {
            this.minSize = minSize;
            setChanged();
            notifyObservers();
        }
    }

    public final String getMode() {
        return mode;
    }

    public final void setMode(String mode) {
        if (!this.mode.equals(mode)) {
            this.mode = mode;
            setChanged();
            notifyObservers();
        }
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            setChanged();
            notifyObservers();
        }
    }

    public final int getFrameLimit() {
        return frameLimit;
    }

    public final void setFrameLimit(int frameLimit) {
        if (frameLimit != this.frameLimit) {
            this.frameLimit = frameLimit;
            setChanged();
            notifyObservers();
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setChanged();
            notifyObservers();
        }
    }

    public final boolean isReady() {
        return ready;
    }

    public final void setReady(boolean ready) {
        if (this.ready != ready) {
            this.ready = ready;
            setChanged();
            notifyObservers();
        }
    }

    public final boolean isWabEnabled() {
        return wabEnabled;
    }

    public final void setWabEnabled(boolean wabEnabled) {
        if (wabEnabled != this.wabEnabled) {
            this.wabEnabled = wabEnabled;
            setChanged();
            notifyObservers("TV-WAB");
        }
    }

    public final boolean isWfrEnabled() {
        return wfrEnabled;
    }

    public final void setWfrEnabled(boolean wfrEnabled) {
        if (wfrEnabled != this.wfrEnabled) {
            this.wfrEnabled = wfrEnabled;
            setChanged();
            notifyObservers("TV-WFR");
        }
    }

    public final float getVolumeScale() {
        return volumeScale;
    }

    public final void setVolumeScale(float volumeScale) {
        // Zero, negative values and NaN fail the first test and are ignored, as is an unchanged
        // value.
        if (volumeScale > 0.0F && volumeScale != this.volumeScale) {
            this.volumeScale = volumeScale;
            setChanged();
            notifyObservers("TV-WVS");
        }
    }

    public final void setVolumeFromUnit(float f) {
        // Maps the unit range (0, 1] linearly onto (0.5, 6.0]: 1.0 gives 1.0*5.5+0.5 = 6.0 and 0.2
        // gives 1.6. Inputs outside the range, including 0, are ignored.
        if (f > 0.0F && f <= 1.0F)
            setVolumeScale((f * 5.5F) + 0.5F);
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            setChanged();
            notifyObservers();
        }
    }
}

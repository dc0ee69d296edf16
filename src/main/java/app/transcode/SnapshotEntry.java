/*
 * Holds one grabbed video frame with its time and a first-snapshot flag, and renders that time as
 * a list label or a file-name stamp.
 */
package app.transcode;

import app.timecode.Timecodes;

import java.awt.image.BufferedImage;

public final class SnapshotEntry {
    private long time = 0;
    private BufferedImage image;
    /**
     * SnapshotThread sets this only for the first frame it grabs successfully. toString shows it
     * as a filled diamond and every other entry as a hollow one.
     */
    private boolean first = false;

    public SnapshotEntry(long j, BufferedImage bufferedImage, boolean z) {
        this.time = j;
        this.image = bufferedImage;
        this.first = z;
    }

    public final BufferedImage getImage() {
        return this.image;
    }

    public final boolean getFirst() {
        return this.first;
    }

    public final void setFirst(boolean z) {
        this.first = z;
    }

    public final long getTime() {
        return this.time;
    }

    /** The snapshot's time, fit for a file name. */
    public final String getLabel() {
        return Timecodes.formatTime(this.time, 500, 0.0f).replace(':', '.');
    }

    @Override
    public final String toString() {
        return new StringBuilder(String.valueOf(this.first ? "◆ " : "◇ ")).append(Timecodes.formatTime(this.time, 500, 0.0f)).toString();
    }
}

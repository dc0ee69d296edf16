package app.ui;

/**
 * Captures the start, end and track of a {@link TimelineBlock}, together with
 * a second set of saved values used to detect whether the block changed.
 */
public final class BlockSnapshot {
    private TimelineBlock block;
    private long start, end;
    private int track;
    private long savedStart, savedEnd;
    private int savedTrack;

    /**
     * Constructs a new {@code BlockSnapshot} by copying the timing and track
     * data from the given block.
     *
     * @param block the {@link TimelineBlock} to snapshot
     */
    public BlockSnapshot(final TimelineBlock block) {
        this.block = block;
        // These captured values never change after construction. Drags add offsets to them on
        // every event, so repeated events never compound.
        start = block.startTime;
        end = block.endTime;
        track = block.layer;
    }

    /**
     * Returns the owning {@link TimelineBlock}.
     *
     * @return the owning {@link TimelineBlock}
     */
    public final TimelineBlock getBlock() { return block; }
    /**
     * Returns the captured start time.
     *
     * @return start time in milliseconds
     */
    public final long getStart() { return start; }
    /**
     * Returns the captured end time.
     *
     * @return end time in milliseconds
     */
    public final long getEnd() { return end; }
    /**
     * Returns the captured track (layer) index.
     *
     * @return track index
     */
    public final int getTrack() { return track; }

    /**
     * Sets the saved values explicitly.
     */
    public final void setSaved(long start, long end, int track) {
        savedStart = start;
        savedEnd = end;
        savedTrack = track;
    }

    /**
     * Copies the block's current start, end and track into the saved values.
     */
    public final void saveState() {
        // This stores the block's live values, so isChanged compares the original capture with the
        // current state.
        savedStart = block.startTime;
        savedEnd = block.endTime;
        savedTrack = block.layer;
    }

    /**
     * Before any save the saved values are zero, so this reads as changed unless start, end and
     * track were all zero.
     */
    public final boolean isChanged() {
        return start != savedStart || end != savedEnd || track != savedTrack;
    }

    /** Saved start time (for dirty detection). */
    public final long getSavedStart() { return savedStart; }

    /** Saved end time (for dirty detection). */
    public final long getSavedEnd() { return savedEnd; }

    /** Saved track index (for dirty detection). */
    public final int getSavedTrack() { return savedTrack; }

    /**
     * Clears the internal {@link TimelineBlock} reference.
     */
    public final void release() {
        // After release, getBlock returns null and saveState throws NullPointerException.
        this.block = null;
    }
}

package app.tracks;

import app.ui.TimelinePanel;

import java.util.Arrays;

/**
 * Undoable action for track visibility and row count changes.
 *
 * <p>Stores layerVisible flags and max track count before and after.
 * Use {@link #refresh()} after changes to capture the new state.
 * Restores visibility flags and repaints on apply.</p>
 *
 * @see app.timecode.BlockTimeline#layerVisible
 */
public final class GridCommand extends Command {

    private boolean[] oldFlags;

    /**
     * The default 3 is replaced by the constructor's reading of getMaxTracks().
     */
    private int oldValue = 3;

    private boolean[] newFlags;

    private int newValue = 3;

    public GridCommand() {
        // A copy of layerVisible is kept, so later changes to the live array do not alter this
        // snapshot.
        this.oldFlags = Arrays.copyOf(app.timecode.BlockTimeline.getInstance().layerVisible, app.timecode.BlockTimeline.getInstance().layerVisible.length);
        this.oldValue = app.timecode.BlockTimeline.getInstance().getMaxTracks();

        // Until refresh(), redo re-applies the starting state.
        this.newFlags = this.oldFlags;
        this.newValue = this.oldValue;

        this.setLabel(lang.Messages.gridLabel);
    }

    /**
     * Snapshots current visibility state for redo.
     */
    public final void refresh() {
        this.newFlags = Arrays.copyOf(app.timecode.BlockTimeline.getInstance().layerVisible, app.timecode.BlockTimeline.getInstance().layerVisible.length);
        this.newValue = app.timecode.BlockTimeline.getInstance().getMaxTracks();
    }

    public final String redo() {
        // Writes newFlags.length entries into layerVisible, so the live array must be at least as
        // long as when it was copied.
        for (int i = 0; i < this.newFlags.length; i++) {
            app.timecode.BlockTimeline.getInstance().layerVisible[i] = this.newFlags[i];
        }
        app.timecode.BlockTimeline.getInstance().setMaxTracks(this.newValue);

        TimelinePanel.getInstance().repaintPanel(true);

        return this.getLabel();
    }

    public final String undo() {
        // restore state
        for (int i = 0; i < this.oldFlags.length; i++) {
            app.timecode.BlockTimeline.getInstance().layerVisible[i] = this.oldFlags[i];
        }
        app.timecode.BlockTimeline.getInstance().setMaxTracks(this.oldValue);

        // repaint timeline
        TimelinePanel.getInstance().repaintPanel(true);

        return this.getLabel();
    }

    public final String dispose() {
        this.setLabel(null);

        this.oldFlags = null;
        this.newFlags = null;

        return null;
    }

}

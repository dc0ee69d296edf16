package app.tracks;

import app.ui.TimelinePanel;
import org.daltanix.main.ProjectState;

/**
 * Undoable action for the project's start, end and loop times.
 *
 * <p>Stores the values before and after the change.
 * Use {@link #refresh()} after the change to capture the new state.
 * Updates the scroll pane on apply.</p>
 */
public final class ViewStateCommand extends Command {

    /**
     * By the constructor, the X fields hold start times, the Y fields end times, the Zoom fields
     * loop starts and the Scale fields loop ends.
     */
    private long oldX;

    private long oldY;

    private long oldZoom;

    private long oldScale;

    private long newX;

    private long newY;

    private long newZoom;

    private long newScale;

    public ViewStateCommand() {
        this.oldX = ProjectState.getInstance().getStartTime();
        // Both sides start equal, so redo restores the opening values until refresh() runs.
        this.newX = this.oldX;

        this.oldY = ProjectState.getInstance().getEndTime();
        this.newY = this.oldY;

        this.oldZoom = ProjectState.getInstance().getLoopStart();
        this.newZoom = this.oldZoom;

        this.oldScale = ProjectState.getInstance().getLoopEnd();
        this.newScale = this.oldScale;

        this.setLabel(lang.Messages.viewStateLabel);

    }

    /**
     * Snapshots the current view state for redo.
     */
    public final void refresh() {
        this.newX = ProjectState.getInstance().getStartTime();
        this.newY = ProjectState.getInstance().getEndTime();

        this.newZoom = ProjectState.getInstance().getLoopStart();
        this.newScale = ProjectState.getInstance().getLoopEnd();
    }

    public final String redo() {
        ProjectState.getInstance().setStartTime(this.newX);
        ProjectState.getInstance().setEndTime(this.newY);

        ProjectState.getInstance().setLoopStart(this.newZoom);
        ProjectState.getInstance().setLoopEnd(this.newScale);

        // The scroll pane is updated only after all four values are set. Redo and undo both return
        // null, not the label.
        TimelinePanel.getInstance().getScrollPane().updateUI();
        return null;

    }

    public final String undo() {
        ProjectState.getInstance().setStartTime(this.oldX);
        ProjectState.getInstance().setEndTime(this.oldY);

        ProjectState.getInstance().setLoopStart(this.oldZoom);
        ProjectState.getInstance().setLoopEnd(this.oldScale);

        TimelinePanel.getInstance().getScrollPane().updateUI();
        return null;
    }

    public final String dispose() {
        this.setLabel(null);
        return null;
    }

}

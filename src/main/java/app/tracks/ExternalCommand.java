package app.tracks;

import app.timecode.GroupStore;
import org.daltanix.main.SaveProjectThread;

/**
 * Undoable action for {@link app.timecode.GroupStore} value changes.
 *
 * <p>Use {@link #refresh()} after store modifications to capture the
 * new state. Applying a state starts a save of the project.</p>
 *
 * @see app.timecode.GroupStore#getValues()
 */
public final class ExternalCommand extends Command {

    private String[] newValues;

    private String[] oldValues;

    public ExternalCommand() {
        this.oldValues = GroupStore.getInstance().getValues();
        // Both states share the snapshot until refresh() reads the store values again.
        this.newValues = this.oldValues;
        this.setLabel(lang.Messages.selectionLabel);
    }

    public final void refresh() {
        this.newValues = GroupStore.getInstance().getValues();
    }

    public final String redo() {
        GroupStore.getInstance().setValues(this.newValues);
        // Every apply starts a new save thread. Both redo and undo return null rather than the
        // label.
        new SaveProjectThread(false, null).start();

        return null;
    }

    public final String undo() {
        GroupStore.getInstance().setValues(this.oldValues);

        new SaveProjectThread(false, null).start();

        return null;
    }

    public final String dispose() {
        this.setLabel(null);

        this.oldValues = null;
        this.newValues = null;

        return null;
    }

}

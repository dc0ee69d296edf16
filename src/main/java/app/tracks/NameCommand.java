package app.tracks;

import app.ui.TimelineBlock;

/**
 * Undoable action for block text/name changes.
 *
 * <p>Stores old and new names (text property), not object state.
 * The three-param constructor takes both names directly.</p>
 *
 * @see app.ui.TimelineBlock#getText(boolean, String)
 */
public final class NameCommand extends Command {

    /** Element whose name is being changed. */
    private TimelineBlock element;

    /** Name before change. */
    private String oldName;

    /** Name after change. */
    private String newName;

    /**
     * Creates a NameCommand capturing current name as both old and new.
     * For standard in-place edits, call refresh() after typing.
     *
     * @param element the block whose name is being edited
     */
    public NameCommand(TimelineBlock element) {
        this.element = element;
        this.oldName = element.getText(false, null);
        // Old and new names start equal, so redo changes nothing until refresh() is called.
        this.newName = this.oldName;
        this.setLabel(lang.Messages.nameLabel);
    }

    /**
     * Creates a NameCommand with both old and new names given.
     *
     * @param element the block whose name is changed
     * @param oldName the name before change
     * @param newName the name after change
     */
    public NameCommand(TimelineBlock element, String oldName, String newName) {
        this.element = element;
        this.oldName = oldName;
        // The names given here are stored as passed. A later refresh() would replace newName with
        // the block's current text.
        this.newName = newName;
        this.setLabel(lang.Messages.nameLabel);
    }

    public final String getOldName() { return this.oldName; }

    /**
     * Snapshots the current name for redo. Call after text editing is complete.
     */
    public final void refresh() {
        this.newName = this.element.getText(false, null);
    }

    public final String redo() {
        // Both directions set the whole text. Nothing is merged with the block's current text.
        this.element.setText(this.newName);
        return this.getLabel();
    }

    public final String undo() {
        this.element.setText(this.oldName);
        return this.getLabel();
    }

    public final String dispose() {
        this.setLabel(null);
        this.element = null;
        this.newName = null;
        this.oldName = null;
        return null;
    }

}

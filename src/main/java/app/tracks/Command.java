package app.tracks;

/**
 * Abstract base class for undoable actions.
 *
 * <p>Each command encapsulates a user action so it can be undone/redone.
 * Commands are stored in {@link CommandHistory} (max 50 entries).</p>
 */
public abstract class Command {

    /** Display label. */
    private String label = null;

    /** Returns the label for display in undo/redo menu. */
    public final String getLabel() { return this.label; }

    /** Sets the display label for this command. */
    public final void setLabel(String label) { this.label = label; }

    /** Re-applies the action. Returns display message. */
    public abstract String redo();

    /** Reverses the action. Returns display message. */
    public abstract String undo();

    /** Releases resources held by this command. */
    public abstract String dispose();

}

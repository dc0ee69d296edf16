package app.tracks;

/**
 * Undoable action for text editor content changes.
 *
 * <p>Lightweight command storing two text strings: redo applies the
 * second constructor argument, undo the first.</p>
 */
public final class TextCommand extends Command {

    private String newText;

    private String oldText;

    public TextCommand(String newText, String oldText) {
        this.newText = newText;
        this.oldText = oldText;
        this.setLabel(lang.Messages.textLabel);
    }

    public final String redo() {
        // Redo shows the second constructor argument, stored as oldText. Both calls replace the
        // panel's whole text.
        app.ui.MainTabPanel.getInstance().panelHome.setText(this.oldText, true);
        return this.getLabel();
    }

    public final String undo() {
        app.ui.MainTabPanel.getInstance().panelHome.setText(this.newText, true);
        return this.getLabel();
    }

    public final String dispose() {
        this.newText = null;
        this.oldText = null;
        return null;
    }

}

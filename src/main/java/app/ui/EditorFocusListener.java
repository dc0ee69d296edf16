/*
 * Turns each focus session of the editor's text area into at most one undoable change. The text is
 * stored in savedText on focus gain, and if it differs on focus loss, CommandHistory executes a
 * TextCommand from the old text to the new.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import app.tracks.CommandHistory;
import app.tracks.TextCommand;

final class EditorFocusListener extends FocusAdapter {
	private TextEditorPanel editor;
	
	EditorFocusListener(TextEditorPanel owner) {
		super();
		this.editor = owner;
	}
	
	@Override
	public final void focusGained(FocusEvent e) {
		// The snapshot is skipped when InsertTextListener has set "focusignore", because that
		// listener supplies its own snapshot. The flag is cleared on every gain.
		if (this.editor.textArea.getClientProperty("focusignore") == null) {
			this.editor.savedText = this.editor.textArea.getText();
		}
		this.editor.textArea.putClientProperty("focusignore", null);
	}

	@Override
	public final void focusLost(FocusEvent e) {
		if (!this.editor.textArea.getText().equals(this.editor.savedText)) {
			TextCommand cmd = new TextCommand(this.editor.savedText,
				this.editor.textArea.getText());
			CommandHistory.execute(cmd);
		}
		this.editor.savedText = null;
		this.editor.undoManager.discardAllEdits();
		// Focus is withdrawn again, so only another click reopens editing.
		this.editor.textArea.setFocusable(false);
	}
}

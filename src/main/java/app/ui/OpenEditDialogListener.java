/*
 * Clicking the edit button runs FindReplaceDialog on the editor's text area and records any change
 * as one TextCommand. It then drops the area's undo history and returns focus to TimelinePanel,
 * the same path as F8 in EditorKeyListener.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.tracks.CommandHistory;
import app.tracks.TextCommand;

final class OpenEditDialogListener extends MouseAdapter {
	private TextEditorPanel editor;
	
	OpenEditDialogListener(TextEditorPanel owner) {
		super();
		this.editor = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		String old = this.editor.textArea.getText();
		new FindReplaceDialog(this.editor.textArea).setVisible(true);
		if (!this.editor.textArea.getText().equals(old)) {
			TextCommand cmd = new TextCommand(old, this.editor.textArea.getText());
			CommandHistory.execute(cmd);
		}
		this.editor.undoManager.discardAllEdits();
		TimelinePanel.getInstance().requestFocusInWindow();
	}
}

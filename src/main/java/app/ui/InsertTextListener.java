/*
 * Replaces the editor's text with the result of AppUtils.getClipboardText and opens an editing
 * session, so the replacement is committed as a TextCommand when focus later leaves.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.subtitle.AppUtils;

final class InsertTextListener implements ActionListener {
	private TextEditorPanel editor;
	
	InsertTextListener(TextEditorPanel owner) {
		this.editor = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String previous = null;
        if (!this.editor.textArea.hasFocus()) {
			previous = this.editor.textArea.getText();
		}
		// The focus gain may arrive after setText. Without this flag, focusGained would snapshot
		// the pasted text, and the change would not be recorded.
		this.editor.textArea.putClientProperty("focusignore", "1");
		this.editor.textArea.setFocusable(true);
		this.editor.textArea.requestFocusInWindow();
		this.editor.textArea.setText(AppUtils.getClipboardText());
		if (previous != null) {
			this.editor.savedText = previous;
		}
	}
}

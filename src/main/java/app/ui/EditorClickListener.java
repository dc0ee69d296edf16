/*
 * Clicking the text area makes it focusable and asks for focus, which opens an editing session
 * through EditorFocusListener.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EditorClickListener extends MouseAdapter {
	private TextEditorPanel editor;
	
	EditorClickListener(TextEditorPanel owner) {
		super();
		this.editor = owner;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		this.editor.textArea.setFocusable(true);
		this.editor.textArea.requestFocusInWindow();
	}
}

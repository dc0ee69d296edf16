/*
 * Shows the editor's popup menu when the more button is clicked, at the click point in that
 * button's coordinates.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ContextMenuListener extends MouseAdapter {
	private TextEditorPanel editor;
	
	ContextMenuListener(TextEditorPanel owner) {
		super();
		this.editor = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		this.editor.contextMenu.show(this.editor.moreButton, e.getX(), e.getY());
	}
}

/*
 * Each click flips the wrap button's hovered flag; TextEditorPanel.extractFirstLine returns an
 * empty string while that flag is off.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToggleWrapListener extends MouseAdapter {
	private TextEditorPanel editor;
	
	ToggleWrapListener(TextEditorPanel owner) {
		super();
		this.editor = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		this.editor.wrapButton.setHovered(!this.editor.wrapButton.isHovered());
	}
}

/*
 * On any mouse click, empties the TransDialog's translationField; the listener holds only that
 * dialog reference.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clears the translation text field.
 */
final class ClearTextListener extends MouseAdapter {
	private TransDialog panel;

	ClearTextListener(TransDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		panel.translationField.setText("");
	}
}

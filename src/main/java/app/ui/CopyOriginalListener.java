/*
 * Copies the original field's text into the translation field on a mouse click, replacing whatever
 * the translation field held.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CopyOriginalListener extends MouseAdapter {
	private TransDialog owner;

	CopyOriginalListener(TransDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		owner.translationField.setText(owner.originalField.getText());
	}
}

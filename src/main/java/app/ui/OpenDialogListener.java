/*
 * Every click builds a new PopupDialog instead of reusing one; the InfoPanel passed in is ignored.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the popup dialog when clicked.
 */
final class OpenDialogListener extends MouseAdapter {
	OpenDialogListener(InfoPanel infoPanel) {
		
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		new PopupDialog().setVisible(true);
	}
}

/*
 * Every click creates a fresh AboutDialog2 for the InfoPanel kept from construction and makes it
 * visible.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the AboutDialog2 for the panel.
 */
final class OpenEditDialogListener2 extends MouseAdapter {
	private InfoPanel optionsPanel;

	OpenEditDialogListener2(InfoPanel optionsPanel) {
		this.optionsPanel = optionsPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		new AboutDialog2(optionsPanel).setVisible(true);
	}
}

/*
 * Every click builds a new ModalDialog for the InfoPanel kept from construction and shows it; no
 * dialog instance is cached.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the modal dialog for the panel.
 */
final class OpenSettingsDialogListener extends MouseAdapter {
	private InfoPanel optionsPanel;

	OpenSettingsDialogListener(InfoPanel optionsPanel) {
		this.optionsPanel = optionsPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		new ModalDialog(optionsPanel).setVisible(true);
	}
}

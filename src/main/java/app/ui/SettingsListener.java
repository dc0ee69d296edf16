/*
 * Opens a new settings dialog on each click of the toolbar's settings button.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SettingsListener extends MouseAdapter {
	SettingsListener(ToolBarPanel toolbarPanel) {
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		SettingsDialog settingsDialog = new SettingsDialog();
		settingsDialog.setVisible(true);
	}

}

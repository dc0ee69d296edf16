/*
 * Opens a new settings dialog on each double click of the component it is attached to, which in
 * MainFrame is the logo label.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickOpener extends MouseAdapter {
	DoubleClickOpener(MainFrame frame) {
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			SettingsDialog dialog = new SettingsDialog();
			dialog.setVisible(true);
		}
	}
}

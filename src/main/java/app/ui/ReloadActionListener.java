/*
 * Opens the application's documents directory in the system file manager when the button fires;
 * the dialog argument is unused.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.subtitle.AppUtils;

final class ReloadActionListener implements ActionListener {

	ReloadActionListener(SettingsDialog dialog) {
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		AppUtils.openInFileManager(AppUtils.getDocumentsDirectory());
	}

}

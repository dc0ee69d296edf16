/*
 * Calls AutoSaveThread.clearBackups each time its button fires; the dialog argument is not kept.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.AutoSaveThread;

final class RunActionListener implements ActionListener {

	RunActionListener(SettingsDialog dialog) {
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		AutoSaveThread.clearBackups();
	}

}

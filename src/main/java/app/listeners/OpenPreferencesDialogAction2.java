/*
 * Menu action that opens a new SettingsDialog on each click, just as OpenSettingsDialogAction
 * does; the frame argument is ignored.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.SettingsDialog;

final class OpenPreferencesDialogAction2 implements ActionListener {

	
	OpenPreferencesDialogAction2(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SettingsDialog dialog = new SettingsDialog();
		dialog.setVisible(true);
		
	}

}

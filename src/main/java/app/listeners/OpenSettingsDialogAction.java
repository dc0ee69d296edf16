/*
 * Menu action that builds and shows a new SettingsDialog on each click; the MainFrame argument is
 * not kept.
 */
package app.listeners;

import app.ui.MainFrame;

import app.ui.SettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSettingsDialogAction implements ActionListener {

	
	OpenSettingsDialogAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		SettingsDialog dialog = new SettingsDialog();
		dialog.setVisible(true);
		
	}

}

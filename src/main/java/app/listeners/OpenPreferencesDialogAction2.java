package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.dialogs.PreferencesDialog;

final class OpenPreferencesDialogAction2 implements ActionListener {

	
	OpenPreferencesDialogAction2(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PreferencesDialog dialog = new PreferencesDialog();
		dialog.setVisible(true);
		
	}

}

/*
 * Menu action that opens a new AboutDialog, the same dialog OpenAboutDialogAction shows; the
 * MainFrame argument is not kept.
 */
package app.listeners;

import app.ui.MainFrame;

import app.ui.AboutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenLicenseDialogAction implements ActionListener {

	
	OpenLicenseDialogAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		AboutDialog dialog = new AboutDialog();
		dialog.setVisible(true);
		
	}

}

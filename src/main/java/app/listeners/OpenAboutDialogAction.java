/*
 * Menu action that opens a new AboutDialog on each click; the MainFrame argument is not kept.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.AboutDialog;

final class OpenAboutDialogAction implements ActionListener {

	
	OpenAboutDialogAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// A fresh dialog is built on every invocation rather than reused.
		AboutDialog window = new AboutDialog();		
		window.setVisible(true);
				
	}

}

/*
 * Menu action that opens a new SpecialCharacterDialog each time it fires; the frame passed to the
 * constructor is not kept.
 */
package app.listeners;

import app.ui.MainFrame;

import app.ui.SpecialCharacterDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSpecialCharacterDialogAction implements ActionListener {

	
	OpenSpecialCharacterDialogAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		SpecialCharacterDialog dialog = new SpecialCharacterDialog();
		dialog.setVisible(true);
		
	}

}

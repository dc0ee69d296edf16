/*
 * Menu action that builds a new FontPickerDialog and shows it on each click; the frame argument is
 * ignored.
 */
package app.listeners;

import app.ui.MainFrame;

import app.ui.FontPickerDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDnxDialogAction implements ActionListener {

	
	OpenDnxDialogAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		FontPickerDialog dialog = new FontPickerDialog();
		dialog.setVisible(true);
		
	}

}

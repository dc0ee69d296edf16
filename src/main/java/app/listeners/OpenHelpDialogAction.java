/*
 * Menu action that opens a new TimecodeImportFrame and makes it visible on each click; the
 * MainFrame argument is not kept.
 */
package app.listeners;

import app.ui.MainFrame;

import app.timecode.importer.TimecodeImportFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenHelpDialogAction implements ActionListener {

	
	OpenHelpDialogAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		TimecodeImportFrame dialog = new TimecodeImportFrame();
		dialog.setVisible(true);
		
	}

}

/*
 * Menu action that defers opening the batch media-info dialog with SwingUtilities.invokeLater, so
 * it runs after the current event finishes.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class OpenFfmpegDialogAction implements ActionListener {

	
	OpenFfmpegDialogAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new OpenBatchDialogTask(this));
	}

}

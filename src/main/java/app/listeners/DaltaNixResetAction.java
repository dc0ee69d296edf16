/*
 * Menu action that calls the importSubtitleText entry point with null when fired; the MainFrame
 * argument is not kept.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class DaltaNixResetAction implements ActionListener {

	
	DaltaNixResetAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		DaltaNix.importSubtitleText(null);
		
	}

}

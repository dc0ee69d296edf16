/*
 * Menu action whose handler passes null to AssConverter.decodeAssFile; the MainFrame argument is
 * not kept.
 */
package app.listeners;

import app.ui.MainFrame;

import app.ass.AssConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearRecentFilesAction implements ActionListener {

	
	ClearRecentFilesAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		AssConverter.decodeAssFile(null);
	}

}

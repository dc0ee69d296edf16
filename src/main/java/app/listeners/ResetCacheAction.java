/*
 * Menu action that calls CacheManager.clear with null when fired; the MainFrame argument is not
 * kept.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.timecode.importer.CacheManager;

final class ResetCacheAction implements ActionListener {

	
	ResetCacheAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		CacheManager.clear(null);
	}

}

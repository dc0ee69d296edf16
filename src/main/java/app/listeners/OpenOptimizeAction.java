/*
 * Menu action that opens a fixed web address through AppUtils.openUrl when fired; the MainFrame
 * argument is ignored.
 */
package app.listeners;

import app.ui.MainFrame;

import app.subtitle.AppUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenOptimizeAction implements ActionListener {

	
	OpenOptimizeAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		AppUtils.openUrl("https://t.subtitle-app.example/optimize");
	}

}

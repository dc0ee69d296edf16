/*
 * Menu action that opens the homepage in the browser through AppUtils.openUrl, appending
 * ButtonStrings.langCode as the client-lang query value.
 */
package app.listeners;

import app.ui.MainFrame;

import app.subtitle.AppUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lang.ButtonStrings;

final class OpenHomepageAction implements ActionListener {

	
	OpenHomepageAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		AppUtils.openUrl("http://www.subtitle-app.example/index.html?client-lang=" + ButtonStrings.langCode);
	}

}

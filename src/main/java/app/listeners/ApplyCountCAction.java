/*
 * Context-menu action that selects blank blocks on the timeline, repaints the panel and shows how
 * many were selected in a centered notice.
 */
package app.listeners;

import app.ui.NoticeDialog;
import app.ui.TimelinePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lang.ButtonStrings;

final class ApplyCountCAction implements ActionListener {
	
	ApplyCountCAction(ContextMenu owner) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// The returned count feeds the notice text below.
		int selection = TimelinePanel.getInstance().selectBlank();
		TimelinePanel.getInstance().repaintPanel(false);
		
		NoticeDialog.showCentered(String.format(ButtonStrings.countMessage, selection));
	}

}

/*
 * Action behind the context menu's select-all item that calls the timeline panel's selectAll; the
 * owner is ignored.
 */
package app.listeners;

import app.ui.TimelinePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimelineClearAction implements ActionListener {
	
	TimelineClearAction(ContextMenu owner) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		TimelinePanel.getInstance().selectAll();
		
	}

}

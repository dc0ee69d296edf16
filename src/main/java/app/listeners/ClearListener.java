/*
 * On a menu action, applies the "clear" style property with value 0 to the popup menu's selected
 * items, then shows a centered notice reporting how many items were passed.
 */
package app.listeners;

import lang.Messages;
import app.ui.NoticeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListener implements ActionListener {
	
	private TimingPopupMenu resources;
	
	ClearListener(final TimingPopupMenu resources) {
		this.resources = resources;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		app.timecode.BlockTimeline.getInstance().applyStyleProperty(resources.items, "clear", 0);

		NoticeDialog.showCentered(String.format(Messages.CLEARED_COUNT_FORMAT, resources.items.size()));
	}
}

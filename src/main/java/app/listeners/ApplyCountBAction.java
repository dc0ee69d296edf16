/*
 * Context-menu action that selects timeline blocks at the current playback time with the flag set
 * to true, repaints the panel and shows the count.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import app.ui.NoticeDialog;
import app.ui.TimelinePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lang.Messages;

final class ApplyCountBAction implements ActionListener {
	
	ApplyCountBAction(ContextMenu owner) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// The true flag distinguishes this selection from ApplyCountAAction's call.
		final int selection = TimelinePanel.getInstance().selectByTime(BlockTimeline.getInstance().getCurrentTime(), true);
		TimelinePanel.getInstance().repaintPanel(false);
		
		// The count is shown with the pasted message rather than the copied one.
		NoticeDialog.showCentered(String.format(Messages.pastedMessage, selection));
		
	}

}

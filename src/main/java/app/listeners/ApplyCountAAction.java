/*
 * Context-menu action that selects timeline blocks at the playback clock's current time, repaints
 * the timeline panel and then reports the returned count in a centered notice.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import app.ui.NoticeDialog;
import app.ui.TimelinePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lang.Messages;

final class ApplyCountAAction implements ActionListener {
	
	ApplyCountAAction(ContextMenu owner) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// Passing false here is the only difference from ApplyCountBAction, which passes true to
		// the same call.
		int selection = TimelinePanel.getInstance().selectByTime(BlockTimeline.getInstance().getCurrentTime(), false);
		TimelinePanel.getInstance().repaintPanel(false);
		
		// The message is formatted with the count returned by selectByTime above.
		NoticeDialog.showCentered(String.format(Messages.copiedMessage, selection));
		
	}

}

/*
 * Action behind the context menu's Enter item that asks the timeline to create a block, passing -1
 * for both long arguments and for the int argument, plus false.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.timecode.BlockTimeline;

final class RefreshPlaybackAction implements ActionListener {

	
	RefreshPlaybackAction(ContextMenu owner) {

	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		BlockTimeline.getInstance().createBlock(-1L, -1L, -1, false);
		
	}

}

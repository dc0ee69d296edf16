/*
 * Moves the timeline scroll bar back to 0, after playback has reset the playhead.
 */
package org.daltanix.main;

import app.ui.TimelinePanel;

final class ScrollResetTask implements Runnable {

	ScrollResetTask(PlaybackObserver playbackObserver) {
		
	}
	
	public final void run() {
		TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setValue(0);
	}
	
}

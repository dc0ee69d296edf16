/*
 * Shifts the timeline's horizontal scroll bar by the distance PlaybackObserver recorded between
 * its last two playing updates, running on the Swing event thread.
 */
package org.daltanix.main;

import app.ui.TimelinePanel;

final class ScrollOffsetTask implements Runnable {

	private PlaybackObserver observer;
	
	ScrollOffsetTask(PlaybackObserver playbackObserver) {
		this.observer = playbackObserver;
	}
	
	public final void run() {
		TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setValue(
				observer.currentPosition - observer.previousPosition + TimelinePanel.getInstance().getScrollPane().
						getHorizontalScrollBar().getValue());
	}
	
}

/*
 * Scrolls the timeline's horizontal scroll bar back to the start; the listener passed to the
 * constructor is not kept.
 */
package app.ui2;

import app.ui.TimelinePanel;

final class ScrollToStartTask implements Runnable {
		
	ScrollToStartTask(LabelMouseListener l) {
	}
	
	@Override
	public final void run() {
		TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setValue(0);
	}	
}

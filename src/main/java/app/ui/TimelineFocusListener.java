/*
 * On focus loss, discards any open mark range and its start time without creating a block, and
 * re-enables wheel scrolling; both focus changes repaint the scroll pane.
 */
package app.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class TimelineFocusListener implements FocusListener {
	private TimelinePanel pane;

	TimelineFocusListener(TimelinePanel panel) {
		this.pane=panel;
	}

	@Override
	public final void focusLost(FocusEvent evt) {
		pane.markStart=-1;
		pane.markerVisible=false;
		pane.modified=false;
		pane.getScrollPane().setWheelScrollingEnabled(true);
		pane.getScrollPane().repaint();
	}

	@Override
	public final void focusGained(FocusEvent evt) {
		pane.getScrollPane().repaint();
	}
}

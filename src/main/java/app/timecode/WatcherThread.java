/*
 * Rebuilds the timeline's snap points on this worker thread, then on the Swing event thread lays
 * out the timeline panel again and repaints it.
 */
package app.timecode;

import app.ui.TimelinePanel;

import javax.swing.SwingUtilities;

/**
 * Refresh: redraws the timeline with fresh snap points.
 */
final class WatcherThread extends Thread {

	private final BlockTimeline timeline;

	WatcherThread(BlockTimeline timeline) {
		this.timeline = timeline;
		setName("watcher-thread");
	}

	@Override
	public final void run() {
		timeline.rebuildSnapPoints();
		SwingUtilities.invokeLater(() -> {
			TimelinePanel.getInstance().refreshLayout();
			TimelinePanel.getInstance().repaint();
		});
	}
}

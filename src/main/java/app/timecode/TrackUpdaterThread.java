package app.timecode;

import app.ui.TimelinePanel;

import javax.swing.SwingUtilities;

/**
 * Brings the tracks up to date with the blocks: rebuilds the snap points and lays out the timeline.
 */
final class TrackUpdaterThread extends Thread {

	private final BlockTimeline timeline;

	TrackUpdaterThread(BlockTimeline timeline) {
		this.timeline = timeline;
		setName("track-updater-thread");
	}

	@Override
	public final void run() {
		timeline.rebuildSnapPoints();
		SwingUtilities.invokeLater(() -> TimelinePanel.getInstance().refreshLayout());
	}
}

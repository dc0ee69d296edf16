package app.timecode;

import app.ui.TimelinePanel;

import javax.swing.SwingUtilities;

import org.daltanix.main.ProjectState;

/**
 * Finishes a project load: once the timeline has its blocks, rebuilds the snap points,
 * lays the timeline out again and marks the just-loaded project as unmodified.
 */
final class LoadFinishThread extends Thread {

	private final BlockTimeline timeline;

	LoadFinishThread(BlockTimeline timeline) {
		this.timeline = timeline;
		setName("load-finish-thread");
	}

	@Override
	public final void run() {
		while (timeline.isLoading()) {
			try {
				sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		timeline.rebuildSnapPoints();
		SwingUtilities.invokeLater(() -> TimelinePanel.getInstance().refreshLayout());
		ProjectState.getInstance().setModified(false);
	}
}

package app.timecode;

import app.ui.TimelinePanel;

/**
 * Runs after an unlink command is done or undone: redraws the timeline so the link lines follow.
 */
final class UnlinkCallback implements Runnable {

	UnlinkCallback(BlockTimeline timeline) {
	}

	@Override
	public final void run() {
		TimelinePanel.getInstance().repaint();
	}
}

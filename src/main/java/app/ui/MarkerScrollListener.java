/*
 * Moves the timeline playhead to the time stored for the clicked marker and scrolls TimelinePanel
 * to show it, using the same name-to-field mapping as the set and clear listeners.
 */
package app.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.ProjectState;

import app.timecode.BlockTimeline;
import util.SubtitleExporter;

final class MarkerScrollListener extends MouseAdapter {
	private MarkerPanel2 markerPanel;

	MarkerScrollListener(MarkerPanel2 markerPanel) {
		this.markerPanel = markerPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		long time = -1L;
		if (this.markerPanel.getName().equals("pin")) {
			time = ProjectState.getInstance().getLoopStart();
		} else if (this.markerPanel.getName().equals("pout")) {
			time = ProjectState.getInstance().getLoopEnd();
		} else if (this.markerPanel.getName().equals("cin")) {
			time = ProjectState.getInstance().getStartTime();
		} else if (this.markerPanel.getName().equals("cout")) {
			time = ProjectState.getInstance().getEndTime();
		}

		// Only positive times move the view; cleared markers (-1), zero and unknown names leave it
		// alone.
		if (time > 0L) {
			BlockTimeline.getInstance().setCurrentTime(time);
			// A 200-wide rectangle starting 100 before the msToFrame position centres the marker;
			// for position 5000 the range 4900 to 5100 is made visible.
			TimelinePanel.getInstance().scrollRectToVisible(new Rectangle(SubtitleExporter.msToFrame(time) - 100, 1, 200, 1));
		}

	}
}

/*
 * Stores BlockTimeline's current time into the ProjectState field chosen by the marker panel's
 * name and shows a notice. Like MarkerClearListener, it wraps the change in a ViewStateCommand
 * built before the change and refreshed after it, sends that to CommandHistory, and repaints
 * TimelinePanel.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.ProjectState;

import app.timecode.BlockTimeline;
import app.tracks.CommandHistory;
import app.tracks.ViewStateCommand;
import lang.Strings2;

final class MarkerSetListener extends MouseAdapter {
	private MarkerPanel2 markerPanel;

	MarkerSetListener(MarkerPanel2 markerPanel) {
		this.markerPanel = markerPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		ViewStateCommand command = new ViewStateCommand();
		// Names other than pin, pout, cin and cout set nothing, yet the command still runs and the
		// timeline still repaints.
		if (this.markerPanel.getName().equals("pin")) {
			ProjectState.getInstance().setLoopStart(BlockTimeline.getInstance().getCurrentTime());
			NoticeDialog.showCentered(Strings2.loopStartSet);
		} else if (this.markerPanel.getName().equals("pout")) {
			ProjectState.getInstance().setLoopEnd(BlockTimeline.getInstance().getCurrentTime());
			NoticeDialog.showCentered(Strings2.loopEndSet);
		} else if (this.markerPanel.getName().equals("cin")) {
			ProjectState.getInstance().setStartTime(BlockTimeline.getInstance().getCurrentTime());
			NoticeDialog.showCentered(Strings2.startSet);
		} else if (this.markerPanel.getName().equals("cout")) {
			ProjectState.getInstance().setEndTime(BlockTimeline.getInstance().getCurrentTime());
			NoticeDialog.showCentered(Strings2.endSet);
		}

		command.refresh();
		CommandHistory.execute(command);
		TimelinePanel.getInstance().updateUI();
	}
}

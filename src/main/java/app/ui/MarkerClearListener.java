/*
 * Clears the project time chosen by the marker panel's name by setting it to -1, which
 * MarkerPanel2.showTime displays as "-". Names "pin", "pout", "cin" and "cout" map to loop start,
 * loop end, start and end time; any other name changes nothing but still runs the command and
 * repaints.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.ProjectState;

import app.tracks.CommandHistory;
import app.tracks.ViewStateCommand;
import lang.Strings2;

final class MarkerClearListener extends MouseAdapter {
	private MarkerPanel2 markerPanel;

	MarkerClearListener(MarkerPanel2 markerPanel) {
		this.markerPanel = markerPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		// The command is created before the marker changes and refreshed after it, then passed to
		// CommandHistory; keep that order.
		ViewStateCommand command = new ViewStateCommand();
		if (this.markerPanel.getName().equals("pin")) {
			ProjectState.getInstance().setLoopStart(-1L);
			NoticeDialog.showCentered(Strings2.loopStartCleared);
		} else if (this.markerPanel.getName().equals("pout")) {
			ProjectState.getInstance().setLoopEnd(-1L);
			NoticeDialog.showCentered(Strings2.loopEndCleared);
		} else if (this.markerPanel.getName().equals("cin")) {
			ProjectState.getInstance().setStartTime(-1L);
			NoticeDialog.showCentered(Strings2.startCleared);
		} else if (this.markerPanel.getName().equals("cout")) {
			ProjectState.getInstance().setEndTime(-1L);
			NoticeDialog.showCentered(Strings2.endCleared);
		}

		command.refresh();
		CommandHistory.execute(command);
		TimelinePanel.getInstance().updateUI();
	}
}

/*
 * Sets the split dialog's end time to the timeline's current time and recomputes duration as end
 * minus start, but only when the current time exceeds 1000. Example: start 2000, current 5000
 * gives duration 3000.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.timecode.BlockTimeline;

final class SetEndTimeListener implements ActionListener {
	private SubtitleSplitDialog dialog;

	SetEndTimeListener(SubtitleSplitDialog subtitleSplitDialog) {
		this.dialog = subtitleSplitDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (BlockTimeline.getInstance().getCurrentTime() > 1000L) {
			this.dialog.endTimeField.setTime(BlockTimeline.getInstance().getCurrentTime());
			this.dialog.durationField.setTime(this.dialog.endTimeField.getTime() - this.dialog.startTimeField.getTime());
		}

	}
}

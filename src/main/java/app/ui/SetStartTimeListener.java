/*
 * Sets the split dialog's start time to the timeline's current time with no lower bound, then
 * recomputes duration as end minus start; start 6000 with end 4000 gives -2000.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.timecode.BlockTimeline;

final class SetStartTimeListener implements ActionListener {
	private SubtitleSplitDialog dialog;

	SetStartTimeListener(SubtitleSplitDialog subtitleSplitDialog) {
		this.dialog = subtitleSplitDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.startTimeField.setTime(BlockTimeline.getInstance().getCurrentTime());
		this.dialog.durationField.setTime(this.dialog.endTimeField.getTime() - this.dialog.startTimeField.getTime());
	}
}

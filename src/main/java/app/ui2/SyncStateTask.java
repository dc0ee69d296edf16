/*
 * Runs on the event thread and copies the timeline's current time into the status label, so the
 * observer callback does not set the label itself.
 */
package app.ui2;

import app.timecode.BlockTimeline;

final class SyncStateTask implements Runnable {
		
	private PlaybackStatusLabel label;
	
	SyncStateTask(PlaybackStatusLabel _label) {
		this.label = _label;
	}
		
	@Override
	public final void run() {	
		label.setTime(BlockTimeline.getInstance().getCurrentTime());
	}
}

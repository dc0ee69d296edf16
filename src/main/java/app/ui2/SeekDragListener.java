/*
 * While the label is live, a drag sets the timeline's current time to the label's own time;
 * otherwise a drag does nothing.
 */
package app.ui2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import app.timecode.BlockTimeline;

final class SeekDragListener extends MouseMotionAdapter {
	
	private PlaybackStatusLabel label;
	
	SeekDragListener(PlaybackStatusLabel _label) {
		this.label = _label;
	}
		
	@Override
	public final void mouseDragged(MouseEvent e) {
		if (label.isLive()) {
			BlockTimeline.getInstance().setCurrentTime(label.getTime());
		}
	}
}

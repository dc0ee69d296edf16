/*
 * Calls CaptionList.toggle with the timeline's current time and 500 on every mouse click; the
 * panel passed to the constructor is ignored.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.timecode.BlockTimeline;
import app.timecode.CaptionList;

@SuppressWarnings("serial")
final class SeekAndPlayListener extends MouseAdapter {
	
	SeekAndPlayListener(PlaybackControlPanel buttonBarPanel) {}
	
	@Override
	public final void mouseClicked(MouseEvent arg0) {
		CaptionList.getInstance().toggle(BlockTimeline.getInstance().getCurrentTime(), 500);
	}
	
}

/*
 * While the player is stopped, moves the timeline's current time to findNearestSnap's result in
 * direction -1 and, if that point lies outside the visible area, scrolls the timeline toward it.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.player.Player;
import app.timecode.BlockTimeline;
import util.SubtitleExporter;

@SuppressWarnings("serial")
final class PreviousEventListener extends MouseAdapter {

	PreviousEventListener(PlaybackControlPanel arg0) {
	}
	
	@Override
	public final void mouseClicked(MouseEvent arg0) {
		if (!Player.getInstance().isPlaying()) {
			long newTimecode = BlockTimeline.getInstance().findNearestSnap(BlockTimeline.getInstance().getCurrentTime(), -1);
			// A result of -1 changes nothing.
			if (newTimecode != -1) {
				// Scroll example: with the scrollbar at 1000 and a view 800 wide, 1000 to 1800 is
				// visible; a new frame of 500 is before that, so the scrollbar moves to 400.
				BlockTimeline.getInstance().setCurrentTime(newTimecode);
				// Scroll the timeline when the new position is outside the visible area
				if (SubtitleExporter.msToFrame(newTimecode) < TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().getValue() ||
						SubtitleExporter.msToFrame(newTimecode) > TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().getValue() + TimelinePanel.getInstance().getScrollPane().getWidth())
					TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setValue(SubtitleExporter.msToFrame(BlockTimeline.getInstance().getCurrentTime()) - 100);
			}
		}
	}
}

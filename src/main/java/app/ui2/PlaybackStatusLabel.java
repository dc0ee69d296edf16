/*
 * A status label that follows the timeline's current time. It registers as a time observer and
 * hands each update to the event thread through SyncStateTask. Its mouse listeners handle clicks
 * and seeking by drag.
 */
package app.ui2;

import app.timecode.BlockTimeline;
import app.ui.ThemeColors;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

public final class PlaybackStatusLabel extends ControlBase implements Observer {
	
	public PlaybackStatusLabel() {
		setForeground(ThemeColors.borderGray);
		setLive(true);
		setFrozen(false);
		addMouseListener(new LabelMouseListener(this));
		addMouseMotionListener(new SeekDragListener(this));		
		BlockTimeline.getInstance().addTimeObserver(this);
	}
	
	@Override
	public final void update(Observable o, Object arg) {
		SwingUtilities.invokeLater(new SyncStateTask(this));
	}
}

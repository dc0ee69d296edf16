package app.ui;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollPane;

/**
 * The scroll pane that holds the timeline; it repaints the timeline when the playhead moves.
 */
final class TimelineView extends JScrollPane implements Observer {
	private TimelinePanel timeline;

	TimelineView(TimelinePanel timeline) {
		super(timeline);
		this.timeline = timeline;
		getViewport().setBackground(ThemeColors.editorBackground);
		getHorizontalScrollBar().setUnitIncrement(16);
	}

	public final void update(Observable o, Object arg) {
		timeline.repaint();
		TrackHeader.getInstance().repaint();
	}
}

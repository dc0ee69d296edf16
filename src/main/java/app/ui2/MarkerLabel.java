/*
 * A timeline marker: a small icon label that carries a time, an id and an optional name, and sorts
 * by time. The constructor adds a mouse listener and a drag listener. They share its
 * package-private press position, press time, dragging flag and popup to move, rename and remove
 * it. Hovering makes it 200 pixels tall, which is when paintComponent draws a vertical line below
 * the icon.
 */
package app.ui2;

import app.icons.AppIcons;
import app.listeners.TrackPopupMenu;
import app.subtitle.StringUtils2;
import app.timecode.Timecodes;
import app.ui.ThemeColors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.SwingConstants;

public final class MarkerLabel extends JLabel implements Comparable {

	/**
	 * Shared by all markers, so each new marker gets the next default id: m0, m1 and so on.
	 */
	private static int instanceCount = 0;
	
	private String markerId = "";
	
	/**
	 * A single context menu shared by all markers, created the first time any marker is
	 * right-clicked.
	 */
	static TrackPopupMenu contextMenu;
	
	Popup popup;
	JLabel tooltipLabel;
	
	private int sizeMode = 500; 	

	long time = 0; // marker position on the timeline
	int dragStartX = 0;
	int dragStartY = 0;
	/**
	 * The time when the press began; on release it is compared with time to decide whether an edit
	 * command is recorded.
	 */
	long pressTime = 0;
	boolean dragging = false;
	
	public MarkerLabel() {		
		addMouseListener(new MarkerMouseListener(this));		
		addMouseMotionListener(new MarkerDragListener(this));
		
		markerId = "m" + (instanceCount++);		
		setIcon(AppIcons.markIcon);
		setVerticalAlignment(SwingConstants.TOP);
		setHorizontalAlignment(SwingConstants.LEADING);	
		setPreferredSize(new Dimension(9, 14));
		setSize(new Dimension(9, 14));
		setForeground(Color.ORANGE);
	}
	
	public final String getMarkerId() {
		return markerId;
	}
	
	public final void setMarkerId(String _markerId) {
		markerId = _markerId;
	}
	
	public final long getTime() {
		return time;
	}
	
	public final void setTime(long _time) {
		// Negative times are stored as 0, and the tooltip shows the stored value.
		if (_time < 0) {
			_time = 0;
		}
		time = _time;
		setToolTipText(Timecodes.formatTime(_time, 500, 0));
	}
	
	public final void setSizeMode(int mode) {		
		// Only 100, 500 and 900 are accepted; any other value leaves both the mode and the icon
		// unchanged.
		switch (mode) {
			case 100: sizeMode = mode;	setIcon(AppIcons.markLeftIcon);		break;
			case 500: sizeMode = mode;	setIcon(AppIcons.markIcon);			break;		
			case 900: sizeMode = mode;	setIcon(AppIcons.markRightIcon);	break;
		}
	}	
	
	public final int getSizeMode() {
		return sizeMode;
	}
	
	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		switch (sizeMode) {
			case 500: g.setColor(ThemeColors.orange);	break;
			case 100: g.setColor(ThemeColors.cyan);		break;
			case 900: g.setColor(ThemeColors.coral);	break;
		}
		// The dot marks a marker whose name is not blank.
		if (!StringUtils2.isBlank(this.getName())) {
			g.fillOval(2, 4, 5, 5);
		}
		// Taller than the resting 14 pixels only while MarkerMouseListener has stretched it on
		// hover.
		if (this.getHeight() > 14) {
			g.drawLine(4, 14, 4, 200);
		}
	}
	
	
	@Override
	public final int compareTo(Object o) {
		// Sorts in ascending time order; any argument that is not a MarkerLabel throws
		// ClassCastException.
		MarkerLabel ml = (MarkerLabel)o;
		if (this.time > ml.time) {
			return 1;
		}
		if (this.time < ml.time) {
			return -1;
		}
		return 0;
	}

}

/*
 * Builds one marker row: a time label that jumps to the marker, plus set and clear buttons that
 * appear only on hover. The panel's name picks which ProjectState time the listeners read and
 * write, so it must be one of "pin", "pout", "cin" or "cout". Each child gets a
 * ParentMouseForwarder so that hovering a child still counts as hovering the panel for
 * HoverVisibilityListener.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.ui2.HoverPanel;
import app.timecode.Timecodes;
import lang.Strings2;

final class MarkerPanel2 extends JPanel {
	private JLabel timeLabel;
	HoverPanel setButton;
	HoverPanel clearButton;

	public MarkerPanel2(InfoPanel infoPanel, String name) {
		this.setName(name);
		this.setLayout(new BorderLayout(0, 0));
		this.setBackground(ThemeColors.panelBackground);
		// Alignment 0 is FlowLayout.LEFT, with no horizontal or vertical gaps.
		this.setLayout(new FlowLayout(0, 0, 0));
		this.timeLabel = new JLabel("-");
		this.timeLabel.setForeground(ThemeColors.accent);
		this.timeLabel.setPreferredSize(new Dimension(95, 22));
		// Predefined cursor 12 is Cursor.HAND_CURSOR, marking the label as clickable.
		this.timeLabel.setCursor(Cursor.getPredefinedCursor(12));
		this.timeLabel.setToolTipText(Strings2.markerTimeTooltip);
		this.timeLabel.addMouseListener(new MarkerScrollListener(this));
		this.add(this.timeLabel);
		this.setButton = new HoverPanel("\uf041", true);
		this.setButton.setPreferredSize(new Dimension(22, 22));
		this.setButton.disableHoverAnimation(false);
		this.setButton.setOpaque(false);
		this.setButton.setToolTipText(Strings2.setMarkerTooltip);
		this.setButton.addMouseListener(new MarkerSetListener(this));
		this.add(this.setButton);
		this.clearButton = new HoverPanel("\uf057", true);
		this.clearButton.setPreferredSize(new Dimension(22, 22));
		this.clearButton.disableHoverAnimation(false);
		this.clearButton.setOpaque(false);
		this.clearButton.setToolTipText(Strings2.clearMarkerTooltip);
		this.clearButton.addMouseListener(new MarkerClearListener(this));
		this.add(this.clearButton);
		// Both buttons start hidden; HoverVisibilityListener shows them on mouse entry.
		this.setButton.setVisible(false);
		this.clearButton.setVisible(false);
		ParentMouseForwarder forwarder = new ParentMouseForwarder(this);
		Component[] components;
		int count = (components = this.getComponents()).length;

		// Runs after all three children are added, so each of them receives the forwarder.
		for (int i = 0; i < count; ++i) {
			Component component;
			(component = components[i]).addMouseListener(forwarder);
		}

		this.addMouseListener(new HoverVisibilityListener(this));
	}

	public final void showTime(long time) {
		// Any negative time, such as the -1 written by MarkerClearListener, shows as "-";
		// otherwise Timecodes.formatTime renders it.
		if (time < 0L) {
			this.timeLabel.setText("-");
		} else {
			this.timeLabel.setText(Timecodes.formatTime(time, 500, 0.0F));
		}

	}

}

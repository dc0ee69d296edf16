package app.ui2;

import app.timecode.Timecodes;
import app.ui.ThemeColors;
import font.FontRegistry;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A time code (hh:mm:ss,mmm) that the user changes by dragging the mouse sideways over it:
 * 10 ms a pixel, 1 ms with Shift held. Dragging works when it is editable or live; the value stays
 * between its minimum and maximum. The owner's mouse motion listeners are told after the value changed.
 */
public class ControlBase extends JComponent {

	private long value = 0L;
	private long initialValue = 0L;
	private long minValue = 0L;
	private long maxValue = Long.MAX_VALUE;
	private boolean editable = false;
	private boolean snappable = false;
	private boolean live = false;
	private boolean frozen = false;

	public ControlBase() {
		setFont(FontRegistry.robotoFont14);
		setForeground(ThemeColors.overlayWhite);
		setPreferredSize(new Dimension(100, 22));
		DragHandler handler = new DragHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	public ControlBase(String text) {
		this();
		long parsed = Timecodes.parseTime(text, 100, 0.0F);
		if (parsed >= 0L) {
			value = parsed;
			initialValue = parsed;
		}
	}

	public final long getValue() {
		return value;
	}

	/** Sets the value, kept between the minimum and the maximum. */
	public final void setValue(long v) {
		value = Math.max(minValue, Math.min(maxValue, v));
		repaint();
	}

	/** Same as {@link #getValue()}. */
	public final long getTime() {
		return value;
	}

	/** Same as {@link #setValue(long)}. */
	public final void setTime(long time) {
		setValue(time);
	}

	/** The value the dialog opened with, which {@link #revertToInitial()} brings back. */
	public final void setDisplayValue(long v) {
		initialValue = v;
	}

	public final long getInitialValue() {
		return initialValue;
	}

	public final void revertToInitial() {
		value = initialValue;
		repaint();
	}

	public final void setMinValue(long min) {
		minValue = min;
	}

	public final void setMaxValue(long max) {
		maxValue = max;
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Dragging moves in whole 10 ms steps (centiseconds, as the subtitle formats keep). */
	public final void setSnappable(boolean snappable) {
		this.snappable = snappable;
	}

	public final boolean isLive() {
		return live;
	}

	/** A live time follows the mouse when dragged (for instance the playhead while the player is paused). */
	public final void setLive(boolean live) {
		this.live = live;
	}

	/** A frozen time is held by the user, shown in the accent colour. */
	public final void setFrozen(boolean frozen) {
		this.frozen = frozen;
		repaint();
	}

	public final String getText() {
		return Timecodes.formatTime(value, 100, 0.0F);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (editable) {
			g2.setColor(ThemeColors.shadowBlack50);
			g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 5, 5);
		}
		g2.setFont(getFont());
		g2.setColor(frozen ? ThemeColors.accent : getForeground());
		FontMetrics fm = g2.getFontMetrics();
		String text = getText();
		g2.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
	}

	private final class DragHandler extends MouseAdapter {
		private int lastX;

		@Override
		public void mousePressed(MouseEvent e) {
			lastX = e.getX();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (!(editable || live) || !isEnabled()) {
				return;
			}
			int dx = e.getX() - lastX;
			lastX = e.getX();
			long next = value + dx * (e.isShiftDown() ? 1L : 10L);
			if (snappable && !e.isShiftDown()) {
				next = Math.round(next / 10.0) * 10L;
			}
			setValue(next);
		}
	}
}

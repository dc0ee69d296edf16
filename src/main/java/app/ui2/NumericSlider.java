package app.ui2;

import app.ui.ThemeColors;
import font.FontRegistry;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A compact slider for a number: the title on the left, the value on the right and a bar below.
 * Dragging (or clicking) on the bar sets the value between the minimum and the slider maximum,
 * the mouse wheel steps it, a double click asks for a typed value, which may go up to the upper bound.
 * Every change of the value is reported to the change listeners.
 */
public class NumericSlider extends JComponent {

	private String title = "";
	private String unit = "";
	private boolean unitVisible = false;
	private String info = "";
	private boolean infoVisible = false;
	private boolean fractional = true;
	private float minValue = 0f;
	/** The value at the right end of the bar; NaN: the upper bound. */
	private float maxValue = Float.NaN;
	/**
	 * Typed values and wheel steps are capped here, drags at getMaxValue(). With maxValue NaN both
	 * limits are the same.
	 */
	private float upperBound = 100f;
	private float value = 0f;
	private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public NumericSlider() {
		setPreferredSize(new Dimension(260, 35));
		setForeground(ThemeColors.overlayWhite);
		SliderMouseHandler handler = new SliderMouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
		addMouseWheelListener(handler);
	}

	public final void setTitle(String title) {
		this.title = title == null ? "" : title;
		repaint();
	}

	/** Same as {@link #setTitle(String)}. */
	public final void setLabel(String label) {
		setTitle(label);
	}

	public final void setUnit(String unit) {
		this.unit = unit == null ? "" : unit;
		repaint();
	}

	public final void setUnitVisible(boolean visible) {
		this.unitVisible = visible;
		repaint();
	}

	/** A hint shown next to the title (for instance what a quality value means). */
	public final void setInfo(String info) {
		this.info = info == null ? "" : info;
		repaint();
	}

	/** Shows or hides the hint. */
	public final void showInfo(boolean show) {
		this.infoVisible = show;
		repaint();
	}

	/** Whether the value may have decimals; if not, it is rounded to a whole number. */
	public final void setFractional(boolean fractional) {
		this.fractional = fractional;
		if (!fractional) {
			// Rounds the current value without telling the listeners.
			value = Math.round(value);
		}
		repaint();
	}

	public final void setMinValue(float min) {
		this.minValue = min;
		repaint();
	}

	/** Same as {@link #setMinValue(float)}. */
	public final void setMinimum(float min) {
		setMinValue(min);
	}

	/** The value at the right end of the bar. */
	public final void setMaxValue(float max) {
		this.maxValue = max;
		repaint();
	}

	/** Same as {@link #setMaxValue(float)}. */
	public final void setSliderMaximum(float max) {
		setMaxValue(max);
	}

	public final float getMaxValue() {
		return Float.isNaN(maxValue) ? upperBound : maxValue;
	}

	/** The highest value that may be typed in or reached with the wheel. */
	public final void setUpperBound(float bound) {
		// Does not clamp the current value and does not repaint.
		this.upperBound = bound;
	}

	/** Same as {@link #setUpperBound(float)}. */
	public final void setMaximum(float bound) {
		setUpperBound(bound);
	}

	public final float getValue() {
		return value;
	}

	/** Same as {@link #getValue()}. */
	public final float getSliderValue() {
		return value;
	}

	public final int getIntValue() {
		return Math.round(value);
	}

	/** Sets the value and tells the change listeners. */
	public final void setValue(float v) {
		if (!fractional) {
			// Math.round rounds halves up: 2.5 gives 3, and -2.5 gives -2.
			v = Math.round(v);
		}
		// Not clamped here, so a value set in code may lie outside the limits; only the bar is
		// clamped when drawn. Listeners are told even when the value is unchanged.
		value = v;
		repaint();
		ChangeEvent event = new ChangeEvent(this);
		// Iterates over a copy so a listener may add listeners or call setChangeListener() during
		// the call.
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
			l.stateChanged(event);
		}
	}

	/** Makes the given listener the only one told of changes. */
	public final void setChangeListener(ChangeListener l) {
		listeners.clear();
		addChangeListener(l);
	}

	public final void addChangeListener(ChangeListener l) {
		if (l != null) {
			listeners.add(l);
		}
	}

	final String getValueText() {
		// Two decimals in the default locale, so 3.14159 may show as "3,14". That is why a typed
		// comma is accepted.
		String text = fractional ? String.format("%.2f", value) : String.valueOf(Math.round(value));
		if (unitVisible) {
			text += " " + unit;
		}
		return text;
	}

	private float clamp(float v, float max) {
		// If max is below minValue, the result is minValue.
		return Math.max(minValue, Math.min(max, v));
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (isOpaque()) {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		// The bar is 5 px high, 8 px above the bottom. The texts sit on a baseline 5 px above it.
		int barY = getHeight() - 8;
		g2.setFont(FontRegistry.font12);
		g2.setColor(isEnabled() ? getForeground() : ThemeColors.lightGray);
		g2.drawString(title, 2, barY - 5);
		String text = getValueText();
		int valueX = getWidth() - 2 - g2.getFontMetrics().stringWidth(text);
		g2.drawString(text, valueX, barY - 5);
		if (infoVisible && !info.isEmpty()) {
			g2.setColor(ThemeColors.lightGray);
			// Centred, but never left of the title's end plus 12 px. It is omitted unless it ends
			// 6 px before the value text.
			int infoX = Math.max(g2.getFontMetrics().stringWidth(title) + 12, (getWidth() - g2.getFontMetrics().stringWidth(info)) / 2);
			if (infoX + g2.getFontMetrics().stringWidth(info) < valueX - 6) {
				g2.drawString(info, infoX, barY - 5);
			}
		}
		g2.setColor(ThemeColors.shadowBlack100);
		g2.fillRoundRect(0, barY, getWidth(), 5, 5, 5);
		float range = getMaxValue() - minValue;
		// Example: width 200, minimum 0, maximum 50, value 20 fill 80 px. A range of 0 or less
		// draws an empty bar instead of dividing by zero.
		int fill = range <= 0 ? 0 : (int) (getWidth() * (clamp(value, getMaxValue()) - minValue) / range);
		g2.setColor(isEnabled() ? ThemeColors.accent : ThemeColors.mediumGray);
		g2.fillRoundRect(0, barY, fill, 5, 5, 5);
	}

	private final class SliderMouseHandler extends MouseAdapter {
		private void setFromX(int x) {
			// Ignored while disabled or before the component has a width.
			if (!isEnabled() || getWidth() <= 0) {
				return;
			}
			// x maps linearly from minValue at 0 to the maximum at the width. With width 200 and
			// range 0..50, x 50 gives 12.5. Drags past the edges clamp.
			setValue(clamp(minValue + (getMaxValue() - minValue) * x / getWidth(), getMaxValue()));
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// The first press of a double click still sets the value, so the dialog is prefilled
			// with that value.
			if (e.getClickCount() < 2) {
				setFromX(e.getX());
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			setFromX(e.getX());
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() != 2 || !isEnabled()) {
				return;
			}
			// Prefilled with the number alone; the split drops the unit.
			String typed = JOptionPane.showInputDialog(NumericSlider.this, title, getValueText().split(" ")[0]);
			if (typed != null) {
				try {
					// A comma counts as the decimal point. Typed values may exceed the bar
					// maximum, up to upperBound.
					setValue(clamp(Float.parseFloat(typed.trim().replace(',', '.')), upperBound));
				} catch (NumberFormatException ex) {
					// not a number: the value stays
				}
			}
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			if (!isEnabled()) {
				return;
			}
			// With decimals, one notch moves 1% of the bar range (range 0..50 gives 0.5); whole
			// numbers step by 1.
			float step = fractional ? (getMaxValue() - minValue) / 100f : 1f;
			// Rolling away from the user gives a negative rotation and raises the value.
			setValue(clamp(value - e.getWheelRotation() * step, upperBound));
		}
	}
}

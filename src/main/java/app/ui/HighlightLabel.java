/*
 * Label that shows a timeline block's text over a rounded fill in the block's group color, with a
 * bar at its left edge whose width chooses a split point in that text. Each change to the width
 * recomputes the split, keeps the two parts in before and after, and writes them as a two-colored
 * HTML string joined by a slash into the shared preview label. Mouse and motion events go to the
 * dialog's marker listener, and release detaches that listener and drops the block and preview
 * references.
 */
package app.ui;

import font.FontRegistry;

import java.awt.Graphics;

import javax.swing.JLabel;

final class HighlightLabel extends JLabel {

	TimelineBlock line;
	private JLabel preview;
	private int barWidth = 1;
	private int splitIndex = 1;
	String before;
	String after;
	private TimelineDialog owner;

	public HighlightLabel(TimelineDialog owner, TimelineBlock line, JLabel preview) {
		super();
		this.owner = owner;
		this.line = line;
		this.preview = preview;

		setText(line.getText(false, null));
		setHorizontalAlignment(LEADING);
		setPreferredSize(owner.labelSize);
		setBorder(owner.labelBorder);
		setForeground(ThemeColors.getAccentColor(line.group));
		setFont(FontRegistry.font14);

		addMouseListener(owner.markerListener);
		addMouseMotionListener(owner.markerListener);
	}

	@Override
	protected final void paintComponent(Graphics graphics) {
		graphics.setColor(ThemeColors.getAccentTranslucentColor(line.group));
		graphics.fillRoundRect(0, 0, getWidth() - 1, getHeight(), 5, 5);
		// The bar is filled a second time in the same color over the rounded fill, and a one-pixel
		// light line marks its right edge at barWidth - 1.
		graphics.fillRect(0, 4, barWidth, getHeight() - 8);
		graphics.setColor(ThemeColors.frostWhite200);
		graphics.fillRect(barWidth - 1, 4, 1, getHeight() - 8);
		super.paintComponent(graphics);
	}

	public final void updateSplit(int x) {
		// An x of -1 reuses the current bar width, which refreshes the preview without moving the
		// split.
		if (x == -1) {
			x = barWidth;
		}
		String str = this.getText();
		// The split position scales with x over a 250px range
		float dis = (float) x / (float) 250;
		if (str.length() >= 2) {
			splitIndex = (int) (str.length() * dis);
			if (splitIndex <= 0) {
				splitIndex = 1;
			} else if (splitIndex > str.length() - 1) {
				splitIndex = str.length() - 1;
			}
		}
		before = getText();
		after = "";
		// Text shorter than 2 characters keeps the previous splitIndex; for a single character the
		// index 1 equals the length, so before holds the whole text and after stays empty.
		if (splitIndex < getText().length()) {
			before = getText().substring(0, splitIndex);
			after = getText().substring(splitIndex);
		}
		String split = String.format("""
				<html>\
				<font color="#00FFFF">%s</font>\
				/\
				<font color="#FFBA00">%s</font>\
				</html>\
				""", before, after);
		preview.setText(split);
	}

	public final void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
		updateSplit(barWidth);
	}

	public final TimelineBlock getLine() {
		return line;
	}

	public final void release() {
		line = null;
		preview = null;
		setText(null);
		removeMouseListener(owner.markerListener);
		removeMouseMotionListener(owner.markerListener);
	}
}

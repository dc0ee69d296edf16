package app.ui;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that paints a one-pixel red vertical line after its children, at the x given by the
 * owner's slider value, so the marker always lies on top of the child labels.
 */
final class MarkerPanel extends JPanel {

	private TimelineDialog owner;

	MarkerPanel(TimelineDialog owner, LayoutManager layoutManager) {
		super(layoutManager);
		this.owner = owner;
	}

	@Override
	protected final void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
	}

	@Override
	protected final void paintChildren(Graphics graphics) {
		super.paintChildren(graphics);
		graphics.setColor(ThemeColors.brightRed);
		int x = owner.slider.getValue();
		graphics.fillRect(x, 0, 1, getHeight());
	}
}

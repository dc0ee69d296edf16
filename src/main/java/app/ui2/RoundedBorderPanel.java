package app.ui2;

import app.ui.ThemeColors;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/** The content of a transparent window: a dark panel with rounded corners and a thin outline. */
public final class RoundedBorderPanel extends JPanel {

	public RoundedBorderPanel() {
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(ThemeColors.editorBackground);
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 12, 12);
		g2.setColor(ThemeColors.frostWhite30);
		g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 12, 12);
		g2.dispose();
	}
}

/*
 * A borderless themed text field that paints a dark badge at its right edge with the current text
 * length. The count is red once the length reaches the store's minimum size and teal below it.
 */
package app.ui2;

import app.settings2.SettingsStore;
import app.ui.ThemeColors;
import font.FontRegistry;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextField;

/**
 * A text field with a character-count badge in the right corner.
 */
public final class CountField extends JTextField {

	private int margin = 3;
	private int badgeWidth = 30;

	public CountField() {
		super();
		setFont(FontRegistry.font14);
		setBorder(null);
		setCaretColor(ThemeColors.accent);
		setForeground(ThemeColors.overlayWhite);
		setBackground(ThemeColors.panelBackground);
	}

	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.setColor(ThemeColors.shadowBlack50);
		// The badge is badgeWidth wide and inset by margin on top, bottom and right; for a width
		// of 200 it spans x 167 to 197.
		g.fillRect(this.getWidth() - badgeWidth - margin, margin, badgeWidth, this.getHeight() - (margin << 1));

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (getText().length() >= SettingsStore.getInstance().getMinSize()) {
			g2.setColor(ThemeColors.redGlass);
		} else {
			g2.setColor(ThemeColors.tealGlass);
		}
		g2.setFont(FontRegistry.robotoFont14);
        g2.drawString(new StringBuilder().append(getText().length()).toString(), this.getWidth() - badgeWidth, this.getHeight() / 2 + 6);
	}

	/**
	 * Overloads the inherited Insets variant and only changes the badge inset; the new value is
	 * used on the next paint, since no repaint is requested.
	 */
	public final void setMargin(int margin) {
		this.margin = margin;
	}
}

package app.ui2;

import app.ui.ThemeColors;
import font.FontRegistry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A flat button: a text (or a glyph of the icon font) that lights up while the mouse is over it.
 * Clicks reach the mouse listeners that the owner adds. Marked as pressable ({@link #markPressed(boolean)}),
 * it also shows an on/off state ({@link #setHovered(boolean)}) in the accent colour, for toggle buttons.
 */
public class HoverPanel extends JPanel {

	private String text;
	private final boolean iconFont;
	private boolean pressable = false;
	/**
	 * The on state is drawn only while the button is marked pressable.
	 */
	private boolean hovered = false;
	private boolean mouseInside = false;
	/**
	 * Off by default, so the highlight switches at once until disableHoverAnimation(false) is
	 * called.
	 */
	private boolean hoverAnimation = false;
	/** Highlight strength 0..10, stepped by the timer when the hover animation is on. */
	private int glow = 0;
	private final Timer glowTimer;

	public HoverPanel(String text) {
		this(text, false);
	}

	public HoverPanel(String text, boolean iconFont) {
		this.text = text;
		this.iconFont = iconFont;
		setOpaque(false);
		setFont(iconFont ? FontRegistry.iconFont14 : FontRegistry.font14);
		setForeground(ThemeColors.overlayWhite);
		setPreferredSize(new Dimension(30, 24));
		// A 25 ms tick and a step of 2 make a full fade from 0 to 10 take 5 ticks, about 125 ms.
		glowTimer = new Timer(25, new GlowStep());
		addMouseListener(new HoverTracker());
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
		repaint();
	}

	/** Makes it a toggle button whose on state ({@link #setHovered(boolean)}) is shown. */
	public final void markPressed(boolean pressable) {
		this.pressable = pressable;
		repaint();
	}

	/** The on state of a toggle button. */
	public final void setHovered(boolean on) {
		this.hovered = on;
		repaint();
	}

	public final boolean isHovered() {
		return hovered;
	}

	/** Same as {@link #setHovered(boolean)}. */
	public final void setChecked(boolean on) {
		setHovered(on);
	}

	/** Same as {@link #isHovered()}. */
	public final boolean isChecked() {
		return hovered;
	}

	/** With false the highlight fades in and out; with true it switches at once. */
	public final void disableHoverAnimation(boolean disable) {
		this.hoverAnimation = !disable;
	}

	/** Sizes the button to its text, with the given height. */
	public final void setPreferredSizeForText(int height) {
		FontMetrics fm = getFontMetrics(getFont());
		// 10 px of padding on each side. A null text is sized as empty.
		setPreferredSize(new Dimension(fm.stringWidth(text == null ? "" : text) + 20, height));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			// Drops the highlight at once, so a button disabled under the mouse does not stay lit.
			mouseInside = false;
			glow = 0;
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Paints on a copy so the hints and colours do not leak into the caller's Graphics. The
		// copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Icon glyphs get no resting background, only the hover highlight.
		if (!iconFont) {
			g2.setColor(ThemeColors.frostWhite10);
			g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 6, 6);
		}
		if (glow > 0) {
			Color h = ThemeColors.hoverWhite;
			// Alpha is scaled by glow with integer division: glow 6 and a hover alpha of 50 give
			// 30.
			g2.setColor(new Color(h.getRed(), h.getGreen(), h.getBlue(), h.getAlpha() * glow / 10));
			g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 6, 6);
		}
		Color fg;
		// Precedence: disabled grey, then the toggle's on state, then hover, then the resting
		// colour.
		if (!isEnabled()) {
			fg = ThemeColors.mediumGray;
		} else if (pressable && hovered) {
			fg = ThemeColors.accent;
		} else if (mouseInside) {
			fg = ThemeColors.white;
		} else {
			fg = pressable ? ThemeColors.silver : getForeground();
		}
		g2.setColor(fg);
		g2.setFont(getFont());
		if (text != null) {
			FontMetrics fm = g2.getFontMetrics();
			int x = (getWidth() - fm.stringWidth(text)) / 2;
			int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
			g2.drawString(text, x, y);
		}
		g2.dispose();
	}

	private final class HoverTracker extends MouseAdapter {
		private void setInside(boolean inside) {
			// A disabled button never counts as entered, so moving onto it does not light it.
			mouseInside = inside && isEnabled();
			if (hoverAnimation) {
				glowTimer.start();
			} else {
				glow = mouseInside ? 10 : 0;
				repaint();
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			setInside(true);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setInside(false);
		}
	}

	private final class GlowStep implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			glow += mouseInside ? 2 : -2;
			if (glow >= 10 || glow <= 0) {
				// Clamped to 0..10 and stopped at either end, so the timer runs only while a fade
				// is in progress.
				glow = Math.max(0, Math.min(10, glow));
				glowTimer.stop();
			}
			repaint();
		}
	}
}

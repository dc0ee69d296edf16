/*
 * A scroll bar look with zero-size arrow buttons, a track painted only when the bar is opaque, and
 * a rounded thumb centred across the bar that brightens while dragged or under the mouse;
 * subclasses set its thickness through thumbWidth.
 */
package org.daltanix.views.ui;

import app.ui.ThemeColors;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/** A flat dark scroll bar: no arrow buttons, a rounded thumb on the track. */
public class XScrollUI extends BasicScrollBarUI {

	/** Width of the thumb inside the bar. */
	protected int thumbWidth() {
		return 8;
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		return zeroButton();
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return zeroButton();
	}

	/**
	 * Zero preferred, minimum and maximum size so the bar's layout gives the arrows no room; a new
	 * button each call, since each bar holds its own pair.
	 */
	private static JButton zeroButton() {
		JButton button = new JButton();
		button.setPreferredSize(new Dimension(0, 0));
		button.setMinimumSize(new Dimension(0, 0));
		button.setMaximumSize(new Dimension(0, 0));
		return button;
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
		// A non-opaque bar leaves the track unpainted so the parent shows through.
		if (c.isOpaque()) {
			g.setColor(c.getBackground());
			g.fillRect(r.x, r.y, r.width, r.height);
		}
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
		if (r.isEmpty() || !scrollbar.isEnabled()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(isDragging || isThumbRollover() ? ThemeColors.frostWhite100 : ThemeColors.frostWhite50);
		int w = thumbWidth();
		if (scrollbar.getOrientation() == VERTICAL) {
			// Centres the thumb: with w 8, a 12-pixel bar gives x = r.x + 2, while a 6-pixel bar
			// gives offset 0 and Math.min narrows the thumb to 6.
			int x = r.x + Math.max(0, (r.width - w) / 2);
			g2.fillRoundRect(x, r.y + 1, Math.min(w, r.width), r.height - 2, w, w);
		} else {
			int y = r.y + Math.max(0, (r.height - w) / 2);
			g2.fillRoundRect(r.x + 1, y, r.width - 2, Math.min(w, r.height), w, w);
		}
		g2.dispose();
	}
}

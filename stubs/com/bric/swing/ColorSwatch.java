/*
 * Stand-in for the Bric colour picker (com.bric.swing), which no package registry serves under that name.
 * Only the members that the style panels call; the dialog hands on to Swing's JColorChooser.
 */
package com.bric.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A colour swatch: a square that shows its foreground colour (over a checkerboard, so that the opacity shows).
 */
public class ColorSwatch extends JComponent {

	public ColorSwatch(int size) {
		setPreferredSize(new Dimension(size, size));
		setMinimumSize(new Dimension(size, size));
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth() - 1;
		int h = getHeight() - 1;
		int cell = 4;
		for (int y = 0; y < h; y += cell) {
			for (int x = 0; x < w; x += cell) {
				g.setColor(((x / cell + y / cell) % 2 == 0) ? Color.WHITE : Color.LIGHT_GRAY);
				g.fillRect(x, y, Math.min(cell, w - x), Math.min(cell, h - y));
			}
		}
		g.setColor(getForeground());
		g.fillRect(0, 0, w, h);
		g.setColor(Color.GRAY);
		g.drawRect(0, 0, w, h);
	}
}

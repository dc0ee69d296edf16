/*
 * Draws three Wave curves along the bottom of a transparent panel, each filled in its own colour.
 * A 35 ms Swing timer with AnimationTimerListener2 drives them, and a ResizeListener follows size
 * changes. The waves share the buffer image, whose height sets the band they occupy.
 */
package app.ui2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.Timer;

import com.graphbuilder.curve.ShapeMultiPath;

/**
 * Background of moving colored waves along the bottom edge, animated by AnimationTimerListener2.
 */
@SuppressWarnings("serial")
public final class WaveBackgroundPanel extends JPanel {

	ArrayList<Wave> waves = new ArrayList<Wave>();
	BufferedImage buffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	float waveAlpha = 0.5f;
	Timer animationTimer;
	int panelHeight;
	private ShapeMultiPath pathShape = new ShapeMultiPath();

	public WaveBackgroundPanel(int height) {
		panelHeight = height;
		setOpaque(false);
		for (int i = 0; i < 3; i++) {
			Wave w = new Wave(i * 120, 0, 16);
			w.setImage(buffer);
			waves.add(w);
		}
		addComponentListener(new ResizeListener(this));
		animationTimer = new Timer(35, new AnimationTimerListener2(this));
		animationTimer.start();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Moves the origin down so that the buffer's height ends at the panel's bottom edge.
		g2d.translate(0, getHeight() - buffer.getHeight());
		for (Wave w : waves) {
			// The single path shape is reused for every wave: cleared, then filled with this
			// wave's curve.
			pathShape.setNumPoints(0);
			w.getPath().getCurve(0).appendTo(pathShape);
			g2d.setColor(w.getColor());
			g2d.fill(pathShape);
		}
		// Undoes the translation on the Graphics passed in.
		g2d.translate(0, buffer.getHeight() - getHeight());
	}
}

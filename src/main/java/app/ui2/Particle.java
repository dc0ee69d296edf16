package app.ui2;

import java.awt.Color;

/**
 * One glowing dot of the ParticlePanel: drifts, falls with the panel's gravity and wraps at the edges.
 */
final class Particle {

	private ParticlePanel panel;

	float x;
	float y;
	private float vx;
	private float vy;
	int size;
	Color color;
	boolean fading;

	Particle(ParticlePanel panel) {
		this.panel = panel;
		x = (float) (Math.random() * 400);
		y = (float) (Math.random() * 100);
		vx = (float) (Math.random() * 2 - 1);
		vy = (float) (Math.random() * 2 - 1);
		size = 10 + (int) (Math.random() * 55);
		color = new Color(Color.HSBtoRGB((float) Math.random(), 0.6f, 0.5f) & 0x00FFFFFF | 0x50000000, true);
		fading = Math.random() < 0.5;
	}

	// moves to the given point (the mouse trail)
	final void moveTo(int px, int py) {
		x = px;
		y = py;
	}

	final void update() {
		vy += panel.gravity * panel.direction;
		x += vx;
		y += vy;
		vy *= 0.98f;
		int w = Math.max(panel.getWidth(), 1);
		int h = Math.max(panel.getHeight(), 1);
		if (x < 0) x += w;
		if (x > w) x -= w;
		if (y < 0) y += h;
		if (y > h) y -= h;
	}
}

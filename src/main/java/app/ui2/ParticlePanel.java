/*
 * A meter panel animated by 55 particles, drawn additively into the shared buffer each time a
 * frame is painted. start creates one repeating Swing timer with AnimationTimerListener. Mouse
 * listeners handle double-clicks and pointer motion.
 */
package app.ui2;

import app.ui.ThemeColors;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Timer;

public final class ParticlePanel extends MeterPanel {

	ArrayList particles;
	int anchorX = 0;
	int anchorY = 0;
	int dragIndex = 0;

	float gravity = 0.0f;
	int direction = 1;

	Timer animTimer;
	
	public ParticlePanel() {
		super();
		particles = new ArrayList(55);
		for (int i = 0; i < 55; i++) {
			particles.add(new Particle(this));
		}
		addMouseListener(new ModeCycleListener(this));		
		addMouseMotionListener(new MouseTrailHandler(this));
	}

	@Override
	public final void start() {
		// The null check keeps one timer however often start is called; the delay is 35 unless
		// setDelay gave a positive value.
		if (animTimer == null) {
			animTimer = new Timer(getDelay(35), new AnimationTimerListener(this));
			animTimer.setRepeats(true);
			animTimer.start();
		}
	}
	
	@Override
	protected final Graphics2D createGraphics() {
		Graphics2D g2d = (Graphics2D) buffer.getGraphics();
		g2d.setBackground(ThemeColors.clear);
		// Clearing first leaves the buffer holding only this frame's particles before MeterPanel
		// blurs it.
		g2d.clearRect(0, 0, this.getWidth(), this.getHeight());
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		if (!isOpaque()) {
			g2d.setColor(ThemeColors.shadowBlack180);
			g2d.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		g2d.setComposite(addComposite);
		Particle p;
		for (Iterator i = particles.iterator(); i.hasNext();) {
			p = (Particle) i.next();
			g2d.setColor(p.color);
			// While progress is negative, fading particles are stretched to the left by 65 - size.
			// For example, size 15 gives d = 50 and an oval 65 wide; a size of 65 or more adds
			// nothing.
			int d = 65 - p.size;
			if ((getProgress() < 0) && p.fading) {
				g2d.fillOval((int) p.x - (d > 0 ? d : 0), (int) p.y - p.size / 2, p.size + (d > 0 ? d : 0), p.size);
			} else {
				g2d.fillOval((int) p.x - p.size / 2, (int) p.y - p.size / 2, p.size, p.size);
			}
			// Each particle is advanced right after it is drawn, so painting a frame also moves
			// the particles on.
			p.update();
		}
		return g2d;
	}

}

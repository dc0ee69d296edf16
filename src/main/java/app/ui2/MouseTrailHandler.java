package app.ui2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * The mouse leaves a trail in the ParticlePanel: each move places the next particle at the pointer;
 * dragging up or down turns the gravity.
 */
final class MouseTrailHandler extends MouseMotionAdapter {

	private ParticlePanel panel;

	MouseTrailHandler(ParticlePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseMoved(MouseEvent e) {
		panel.anchorX = e.getX();
		panel.anchorY = e.getY();
		panel.dragIndex = (panel.dragIndex + 1) % panel.particles.size();
		((Particle) panel.particles.get(panel.dragIndex)).moveTo(e.getX(), e.getY());
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		panel.direction = e.getY() < panel.anchorY ? -1 : 1;
		panel.gravity = 0.02f;
		mouseMoved(e);
	}
}

package app.ui2;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Animation step of the ParticlePanel: repaints it (the particles move while painting) and stops
 * the timer once its window is hidden.
 */
final class AnimationTimerListener implements ActionListener {

	private ParticlePanel panel;

	AnimationTimerListener(ParticlePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.repaint();
		Window win = SwingUtilities.windowForComponent(panel);
		if (win != null && !win.isVisible()) {
			System.out.println("[UI] animation stopped");
			panel.animTimer.stop();
		}
	}
}

/*
 * Drives one animation frame per timer tick: each wave of the panel gets the current buffer,
 * advances its phase and takes a hue from the shared waveAlpha, and then the panel repaints.
 */
package app.ui2;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class AnimationTimerListener2 implements ActionListener {

	private WaveBackgroundPanel panel;

	AnimationTimerListener2(WaveBackgroundPanel waveBackgroundPanel) {
		panel = waveBackgroundPanel;
	}

	public final void actionPerformed(ActionEvent e) {
		for (int i = 0; i < this.panel.waves.size(); i++) {
			// The image is handed over on every tick, so a buffer replaced by ResizeListener
			// reaches the waves on the next frame.
			this.panel.waves.get(i).setImage(this.panel.buffer);
			this.panel.waves.get(i).update();
			this.panel.waves.get(i).setHue(this.panel.waveAlpha);
		}

		// At 0.002 per tick, the hue base moves through a full 1.0 colour cycle every 500 ticks.
		this.panel.waveAlpha += 0.002f;
		this.panel.repaint();

		Window win;
		// The timer stops once the window is hidden; while the panel has no window yet, it keeps
		// running.
		if ((win = SwingUtilities.windowForComponent(this.panel)) != null) {
			if (win.isVisible() == false) {
				System.out.println("[UI] animation stopped");
				this.panel.animationTimer.stop();
			}
		}
	}

}

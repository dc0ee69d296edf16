/*
 * Timer callback for SpinnerPanel. Each tick sets every wave's amplitude from the panel mode,
 * points it at the current buffer, updates it and sets its hue from speed. It then raises speed
 * and repaints. The timer stops once the panel's window is hidden.
 */
package app.ui2;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class SpinnerTickListener implements ActionListener {

	private SpinnerPanel spinner;
	
	SpinnerTickListener(SpinnerPanel _spinner) {
		this.spinner = _spinner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		for (int i = 0; i < spinner.bars.size(); i++) {
			// Mode 3 gives 3.0 and mode 1 gives -2.0; every other mode, including the initial -1,
			// uses 1.4.
			if (spinner.getMode() == 3) {
				((Wave)spinner.bars.get(i)).setAmplitude(3.0f);
			} else if (spinner.getMode() == 1) {
				((Wave)spinner.bars.get(i)).setAmplitude(-2.0f);
			} else {
				((Wave)spinner.bars.get(i)).setAmplitude(1.4f);
			}
			((Wave)spinner.bars.get(i)).setImage(spinner.buffer);
			((Wave)spinner.bars.get(i)).update();
			((Wave)spinner.bars.get(i)).setHue(spinner.speed);
		}
		// When accelerated, speed is held at 4.0; otherwise it rises by 0.002 per tick, so 0.6
		// becomes 0.7 after 50 ticks.
		if (spinner.isAccelerated()) {
			spinner.speed = 4.0f;
		} else {
			spinner.speed += 0.002f;
		}
		spinner.repaint();
		
	    Window main = SwingUtilities.windowForComponent(spinner);
	    // A panel that is not yet in a window keeps running. Once stopped, the timer is not
	    // replaced by start, because animTimer stays non-null.
	    if (main != null) {
	        if (!main.isVisible()) {
	            System.out.println("[UI] animation stopped");
	            spinner.animTimer.stop();
	        }
	    }
	}
}

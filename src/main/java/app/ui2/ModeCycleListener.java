/*
 * Double-clicking a particle panel steps its mode through 0, 1, 2 and 3 and then back to 0; a
 * negative mode is left unchanged.
 */
package app.ui2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ModeCycleListener extends MouseAdapter {
	
	private ParticlePanel panel;
	
	ModeCycleListener(ParticlePanel _panel) {
		this.panel = _panel;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			if (panel.getMode() >= 0) {
				panel.setMode(panel.getMode() + 1);
				if (panel.getMode() > 3) {
					panel.setMode(0);
				}
			}
		}
	}
}

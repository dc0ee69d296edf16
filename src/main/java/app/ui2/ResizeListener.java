/*
 * On each resize, replaces the panel's drawing buffer with a new ARGB image as wide as the panel
 * and panelHeight tall; the waves pick it up on the next timer tick.
 */
package app.ui2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

final class ResizeListener extends ComponentAdapter {

	private WaveBackgroundPanel panel;

	ResizeListener(WaveBackgroundPanel waveBackgroundPanel) {
		panel = waveBackgroundPanel;
	}

	public final void componentResized(ComponentEvent e) {
		this.panel.buffer = new BufferedImage(this.panel.getWidth(), this.panel.panelHeight, BufferedImage.TYPE_INT_ARGB);
	}	
}

/*
 * Replaces the panel's offscreen ARGB buffer with a new one on every resize, 8 pixels wider and 3
 * pixels taller than the panel.
 */
package app.ui2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

final class BufferResizeListener extends ComponentAdapter {
	
	private MeterPanel panel;
	
	BufferResizeListener(MeterPanel _panel) {
		this.panel = _panel;
	}
	
	@Override
	public final void componentResized(ComponentEvent e) {
		panel.buffer = new BufferedImage(panel.getWidth() + 8, panel.getHeight() + 3, BufferedImage.TYPE_INT_ARGB);
	}
	
}

/*
 * Closes the watermark dialog on Escape; it is attached to the preview panel, so it fires only
 * while that panel holds keyboard focus.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Escape key listener to dispose the dialog
final class EscapeKeyListener4 extends KeyAdapter {
	private WatermarkDialog dialog;

	EscapeKeyListener4(WatermarkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ESCAPE) {
			dialog.dispose();
		}
	}
}

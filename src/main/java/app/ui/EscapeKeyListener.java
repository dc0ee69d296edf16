/*
 * Disposes of the owning track-select dialog when Escape is pressed while the component it listens
 * to has focus; other keys pass through.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyListener extends KeyAdapter {

	private TrackSelectDialog owner;

	EscapeKeyListener(TrackSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ESCAPE) {
			owner.dispose();
		}
	}
}

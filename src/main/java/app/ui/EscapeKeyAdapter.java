/*
 * Disposes the settings dialog when Escape is pressed while the component carrying this adapter
 * has keyboard focus; other keys are ignored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

@SuppressWarnings("serial")
final class EscapeKeyAdapter extends KeyAdapter {

	private SettingsDialog dialog;

	EscapeKeyAdapter(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) dialog.dispose();
	}

}

/*
 * Ignores the font picker it is given and, each time a window deactivates, starts a
 * DelayedGcThread with argument 2.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import app.subtitle.DelayedGcThread;

final class WindowDeactivatedListener extends WindowAdapter {
	WindowDeactivatedListener(FontPickerDialog fontPickerDialog) {}

	@Override
	public final void windowDeactivated(WindowEvent e) {
		new DelayedGcThread(2).start();
	}
}

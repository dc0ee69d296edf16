/*
 * When the main window loses focus, sets the PreferenceHolder mode to 0 and logs the event;
 * gaining focus does nothing.
 */
package app.ui;

import java.awt.event.WindowFocusListener;

import org.daltanix.main.PreferenceHolder;

final class WindowFocusLogger implements WindowFocusListener {
	WindowFocusLogger(MainFrame frame) {
	}

	@Override
	public final void windowLostFocus(java.awt.event.WindowEvent e) {
		PreferenceHolder.getInstance().setMode(0);
		System.out.println("[UI] main window focus lost");
	}

	@Override
	public final void windowGainedFocus(java.awt.event.WindowEvent e) {
	}
}

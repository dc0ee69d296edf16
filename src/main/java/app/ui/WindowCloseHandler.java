package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Calls the owning timeline dialog's clearMarkers both when the window starts closing and after it
 * has closed.
 */
final class WindowCloseHandler extends WindowAdapter {

	private TimelineDialog owner;

	WindowCloseHandler(TimelineDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		owner.clearMarkers();
	}

	@Override
	public final void windowClosed(WindowEvent e) {
		owner.clearMarkers();
	}
}

/*
 * Each time the watermark dialog loses activation, starts a new DelayedGcThread built with
 * argument 2.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import app.subtitle.DelayedGcThread;

// Window deactivate listener
final class WindowDeactivateListener2 extends WindowAdapter {
	WindowDeactivateListener2(WatermarkDialog watermarkDialog) {
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
		DelayedGcThread gcThread = new DelayedGcThread(2);
		gcThread.start();
	}
}

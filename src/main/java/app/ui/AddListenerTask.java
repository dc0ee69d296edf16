/*
 * Runnable posted by ProgressDialogs through invokeLater so that a cancel MouseListener is
 * attached to a ProgressDialog on the event thread.
 */
package app.ui;

import java.awt.event.MouseListener;

final class AddListenerTask implements Runnable {
	
	private final ProgressDialog dialog;
	private final MouseListener listener;
	
	AddListenerTask(ProgressDialog dialog, MouseListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		dialog.addCancelListener(listener);
	}
	
}

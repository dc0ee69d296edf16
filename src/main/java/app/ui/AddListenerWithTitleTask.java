/*
 * Runnable that ProgressDialogs posts through invokeLater to attach a cancel MouseListener,
 * together with a title, to a ProgressDialog on the event thread.
 */
package app.ui;

import java.awt.event.MouseListener;

final class AddListenerWithTitleTask implements Runnable {
	
	private final ProgressDialog dialog;
	private final MouseListener listener;
	private final String title;
	
	AddListenerWithTitleTask(ProgressDialog dialog, MouseListener listener, String title) {
		this.dialog = dialog;
		this.listener = listener;
		this.title = title;
	}
	
	@Override
	public final void run() {
		dialog.addCancelListenerWithTitle(listener, title);
	}
	
}

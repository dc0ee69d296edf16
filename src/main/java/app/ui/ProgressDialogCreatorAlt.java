/*
 * Takes the same steps as ProgressDialogCreator but constructs the ProgressDialog with 2;
 * ProgressDialogs.createProgressDialogAlt runs it through invokeAndWait on the event thread.
 */
package app.ui;

import java.awt.event.MouseListener;

final class ProgressDialogCreatorAlt implements Runnable {
	
	private final String title;
	private final boolean indeterminate;
	private final MouseListener listener;
	private final String key;
	
	ProgressDialogCreatorAlt(String title, boolean indeterminate, MouseListener listener, String key) {
		this.title = title;
		this.indeterminate = indeterminate;
		this.listener = listener;
		this.key = key;
	}
	
	@Override
	public final void run() {
		
		ProgressDialog dialog = new ProgressDialog(2);
		
		dialog.setTitle(title);
		if (indeterminate) {
			dialog.setProgressValue(0);
			dialog.setProgressMaximum(-1);
		}
		else {
			dialog.setProgressValue(-1);
			dialog.setProgressMaximum(0);
		}
		
		dialog.addCancelListener(listener);
		
		// The entry is keyed by the caller's UUID and added before the dialog is shown; it stays
		// until ProgressDialogs.closeDialog removes it.
		ProgressDialogs.dialogs.put(key, dialog);
		
		System.out.println("[UI] progress dialog created");
		
		dialog.setVisible(true);
	}
	
}

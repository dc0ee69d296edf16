/*
 * Runnable that ProgressDialogs.setDialogTitle posts with invokeLater to change a ProgressDialog's
 * title on the event thread.
 */
package app.ui;

final class SetTitleTask implements Runnable {
	
	private final ProgressDialog dialog;
	private final String title;
	
	SetTitleTask(ProgressDialog dialog, String title) {
		this.dialog = dialog;
		this.title = title;
	}
	
	@Override
	public final void run() {
		dialog.setTitle(title);
	}
	
}

/*
 * Shows the shared notice dialog with a message, placed relative to the main frame;
 * NoticeDialog.showCentered runs it on the Swing event thread.
 */
package app.ui;

import org.daltanix.main.DaltaNix;

import app.subtitle.AppUtils;

final class CenteredNoticeTask implements Runnable {
	private final String message;

	CenteredNoticeTask(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		NoticeDialog.instance.setMessage(this.message);
		AppUtils.positionRelativeTo(NoticeDialog.instance, DaltaNix.mainFrame, 1);
		NoticeDialog.instance.setVisible(true);
		NoticeDialog.instance.getRootPane().updateUI();
	}
}

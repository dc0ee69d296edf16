/*
 * Same steps as the centered notice task, but places the shared notice dialog relative to the
 * timeline panel's scroll pane, passing -10 instead of 1.
 */
package app.ui;

import app.subtitle.AppUtils;

final class OffsetNoticeTask implements Runnable {
	private final String message;

	OffsetNoticeTask(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		NoticeDialog.instance.setMessage(this.message);
		AppUtils.positionRelativeTo(NoticeDialog.instance, TimelinePanel.getInstance().getScrollPane(), -10);
		NoticeDialog.instance.setVisible(true);
		NoticeDialog.instance.getRootPane().updateUI();
	}
}

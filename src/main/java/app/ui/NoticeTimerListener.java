/*
 * Runs on each tick of the notice timer: decrements the shared countdown and, once it is below
 * zero, hides the dialog, clears its text and stops the timer.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoticeTimerListener implements ActionListener {
	private NoticeDialog dialog;

	NoticeTimerListener(NoticeDialog noticeDialog) {
		this.dialog = noticeDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		--NoticeDialog.countdown;
		if (NoticeDialog.countdown < 0) {
			this.dialog.setVisible(false);
			this.dialog.messageLabel.setText("");
			NoticeDialog.fadeTimer.stop();
		}
	}
}

package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Debug tool: runs a progress dialog from 0 to 100 %.
 */
final class ProgressTestListener implements ActionListener {

	private DebugToolDialog dialog;

	ProgressTestListener(DebugToolDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		DebugToolDialog.startTaskThread(dialog);
	}
}

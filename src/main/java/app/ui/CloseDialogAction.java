/*
 * Cancel button handler of the history dialog; it disposes the dialog without opening any project.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogAction implements ActionListener {
	private ProjectHistoryDialog owner;

	CloseDialogAction(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}

/*
 * Disposes of the owning time-axis sync dialog when its action fires, without calling the dialog's
 * applyEdits.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

	private TimeAxisSyncDialog owner;

	CloseDialogListener(TimeAxisSyncDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}

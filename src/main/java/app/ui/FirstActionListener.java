/*
 * Starts the debug dialog's worker thread through its static helper, passing the dialog, and only
 * then disposes it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstActionListener implements ActionListener {
	private DebugToolDialog owner;
	FirstActionListener(DebugToolDialog owner) {	this.owner = owner; }

	@Override
	public final void actionPerformed(ActionEvent e) {
		DebugToolDialog.startWorkerThread(owner);
		owner.dispose();		
	}
}

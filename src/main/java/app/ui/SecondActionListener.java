/*
 * Starts the debug dialog's task thread through its static helper, passing the dialog itself, and
 * then disposes it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondActionListener implements ActionListener {
	private DebugToolDialog owner;
	SecondActionListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		DebugToolDialog.startTaskThread(owner);
		owner.dispose();
	}	
}

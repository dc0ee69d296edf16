/*
 * Shows a new TimeAxisDialog, then disposes the debug dialog that launched it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenToolsDialogListener implements ActionListener {
	private DebugToolDialog owner;
	OpenToolsDialogListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new TimeAxisDialog().setVisible(true);
		owner.dispose();
		
	}
}

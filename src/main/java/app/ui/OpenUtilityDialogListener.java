/*
 * Shows a new EncodingInfoDialog, then disposes the debug dialog that launched it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenUtilityDialogListener implements ActionListener {
	private DebugToolDialog owner;
	OpenUtilityDialogListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new EncodingInfoDialog().setVisible(true);
		owner.dispose();
	}
}

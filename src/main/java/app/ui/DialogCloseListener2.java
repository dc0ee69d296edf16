/*
 * Disposes the given modal dialog whenever the action it is registered on fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener2 implements ActionListener {
	private ModalDialog dialog;

	DialogCloseListener2(ModalDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		dialog.dispose();
	}
}

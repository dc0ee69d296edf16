/*
 * Disposes the given about dialog each time the action it listens to fires, for example a button
 * press.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener3 implements ActionListener {
	private AboutDialog2 dialog;
	
	DialogCloseListener3(AboutDialog2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}

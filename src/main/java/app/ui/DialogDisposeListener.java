/*
 * Closes the given about dialog by disposing it whenever the source it is registered on fires an
 * action.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogDisposeListener implements ActionListener {
	private AboutDialog2 dialog;
	
	DialogDisposeListener(AboutDialog2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}

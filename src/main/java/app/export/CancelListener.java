/*
 * Closes the owning dialog by disposing it without changing any selection value, so getSelection
 * keeps its initial value.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CancelListener implements ActionListener {
	
	private JDialog dialog;
	
	CancelListener(JDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
	
}

/*
 * Confirm handler for TextFileDialog: it disposes the dialog but leaves the text area's content in
 * place, unlike ClearDisposeListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener {
	private TextFileDialog owner;
	
	DisposeListener(TextFileDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		owner.dispose();
	}
}

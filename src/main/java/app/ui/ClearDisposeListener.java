/*
 * Close button handler for TextFileDialog: it empties the text area before disposing the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearDisposeListener implements ActionListener {
	private TextFileDialog owner;
	
	ClearDisposeListener(TextFileDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		owner.textArea.setText("");
		owner.dispose();
	}
}

/*
 * Close button handler for PairTextDialog: it empties the source text and both pair columns, then
 * disposes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCloseListener implements ActionListener {
	private PairTextDialog owner;
	
	ClearCloseListener(PairTextDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		owner.sourceText.setText("");
		owner.firstColumn.setText("");
		owner.secondColumn.setText("");
		owner.dispose();
	}
}

/*
 * Cancel button handler of the search dialog; it disposes the dialog this listener was created
 * for.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseSearchListener implements ActionListener {
	private SearchDialog owner;

	CloseSearchListener(SearchDialog caller) {
		owner = caller;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		owner.dispose();
	}
}

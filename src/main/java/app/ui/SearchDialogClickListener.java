/*
 * Clicking the search field lets the search window take keyboard focus again after a search.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SearchDialogClickListener extends MouseAdapter {
	private SearchDialog owner;

	SearchDialogClickListener(SearchDialog caller) {
		owner = caller;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		owner.setFocusableWindowState(true);
	}
}

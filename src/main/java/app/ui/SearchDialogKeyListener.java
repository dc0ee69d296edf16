/*
 * In the search field, Enter runs Find Next through the button's doClick, and Escape disposes the
 * dialog.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SearchDialogKeyListener extends KeyAdapter {
	private SearchDialog owner;

	SearchDialogKeyListener(SearchDialog caller) {
		owner = caller;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			owner.findNextButton.doClick();
		} else if (keyCode == KeyEvent.VK_ESCAPE) {
			owner.dispose();
		}
	}
}

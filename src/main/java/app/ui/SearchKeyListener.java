/*
 * Keys in the history dialog's search field: Escape closes the dialog, Down arrow moves focus to
 * the history list, and Enter does nothing.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SearchKeyListener extends KeyAdapter {
	private ProjectHistoryDialog owner;

	SearchKeyListener(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			// Enter is ignored here
		} else if (keyCode == KeyEvent.VK_ESCAPE) {
			owner.dispose();
		} else if (keyCode == KeyEvent.VK_DOWN) {
			owner.historyList.requestFocusInWindow();
		}
	}
}

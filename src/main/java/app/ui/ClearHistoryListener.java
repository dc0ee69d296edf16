/*
 * Clicking the clear-history label deletes the saved project history file and then closes the
 * history dialog that owns this listener.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClearHistoryListener extends MouseAdapter {
	private ProjectHistoryDialog owner;

	ClearHistoryListener(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		ProjectHistoryDialog.clearHistory();
		owner.dispose();
	}
}

/*
 * Clicking the reveal label shows the selected history entry in the system file manager. With
 * nothing selected, nothing happens, and whether the file exists is not checked.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import app.subtitle.AppUtils;

final class RevealFileListener extends MouseAdapter {
	private ProjectHistoryDialog owner;

	RevealFileListener(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		Object selection = owner.historyList.getSelectedValue();
		if (selection instanceof HistoryFile) {
			AppUtils.openInFileManager((File) selection);
		}
	}
}

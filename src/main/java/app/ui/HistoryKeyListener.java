/*
 * Keyboard handler for the history list. Enter opens the selected entry exactly as the OK button
 * does, and Escape closes the dialog. Backspace or Delete removes the selected entry from the
 * visible list and from the saved history, but leaves the project file itself untouched.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;

import lang.ButtonStrings;

final class HistoryKeyListener extends KeyAdapter {
	private ProjectHistoryDialog owner;

	HistoryKeyListener(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			Object selection = owner.historyList.getSelectedValue();
			if (selection instanceof HistoryFile) {
				if (((HistoryFile) selection).exists()) {
					owner.dispose();
					if (selection.equals(ProjectState.getInstance().getProjectFile())) {
						NoticeDialog.showCentered(ButtonStrings.alreadyOpen);
					} else {
						System.out.println("[History] Open history file " + selection);
						DaltaNix.getInstance().openProjectFile((File) selection);
					}
				} else {
					NoticeDialog.showCentered(ButtonStrings.fileMissing);
					// A missing file is pruned from the model and from the history file, so it
					// does not come back when the list is next loaded.
					owner.listModel.removeElement(selection);
					ProjectHistoryDialog.removeEntry((File) selection);
				}
			}
		} else if (keyCode == KeyEvent.VK_ESCAPE) {
			owner.dispose();
		} else if (keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE) {
			Object selection = owner.historyList.getSelectedValue();
			if (selection instanceof HistoryFile) {
				owner.listModel.removeElement(selection);
				ProjectHistoryDialog.removeEntry((File) selection);
			}
		}
	}
}

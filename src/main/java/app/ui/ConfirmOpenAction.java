/*
 * OK button handler of the history dialog. It opens the selected history entry as a project, or
 * shows a notice if that file is already the open project. If the file no longer exists on disk,
 * it removes the entry from both the visible list and the saved history.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;

import lang.ButtonStrings;

final class ConfirmOpenAction implements ActionListener {
	private ProjectHistoryDialog owner;

	ConfirmOpenAction(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void actionPerformed(final ActionEvent arg0) {
		Object selection = owner.historyList.getSelectedValue();
		if (selection instanceof HistoryFile) {
			if (((HistoryFile) selection).exists()) {
				owner.dispose();
				// File.equals compares path names, so this detects the current project by its
				// path.
				if (selection.equals(ProjectState.getInstance().getProjectFile())) {
					NoticeDialog.showCentered(ButtonStrings.alreadyOpen);
				} else {
					System.out.println("[History] Open history file " + selection);
					DaltaNix.getInstance().openProjectFile((File) selection);
				}
			} else {
				NoticeDialog.showCentered(ButtonStrings.fileMissing);
				owner.listModel.removeElement(selection);
				ProjectHistoryDialog.removeEntry((File) selection);
			}
		}

	}
}

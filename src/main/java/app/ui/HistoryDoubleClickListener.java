/*
 * Double-click handler on the history list that does what the OK button does. It opens the
 * selected existing project, or says it is already open. If the file is gone, it shows a notice
 * and removes the entry from the list and the saved history.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;

import lang.ButtonStrings;

final class HistoryDoubleClickListener extends MouseAdapter {
	private ProjectHistoryDialog owner;

	HistoryDoubleClickListener(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// Single clicks only change the selection.
		if (e.getClickCount() == 2) {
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
					owner.listModel.removeElement(selection);
					ProjectHistoryDialog.removeEntry((File) selection);
				}
			}
		}
	}
}

/*
 * Handler of the popup item labelled with the Open message. If the selected history entry still
 * exists, it closes the dialog and passes that file to the application's backup routine.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.daltanix.main.DaltaNix;

final class OpenHistoryAction implements ActionListener {
	private ProjectHistoryDialog owner;

	OpenHistoryAction(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void actionPerformed(final ActionEvent arg0) {
		Object selection = owner.historyList.getSelectedValue();
		if (selection instanceof HistoryFile && ((HistoryFile) selection).exists()) {
			owner.dispose();
			DaltaNix.getInstance().backupProject((File) selection);
		}

	}
}

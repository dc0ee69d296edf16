/*
 * Shows the absolute path of the newly selected history entry in the dialog's path label. When the
 * selection is cleared, the label keeps its previous text.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class HistorySelectionListener implements ListSelectionListener {
	private ProjectHistoryDialog owner;

	HistorySelectionListener(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		if (owner.historyList.getSelectedValue() != null) {
			try {
				HistoryFile item = (HistoryFile) owner.historyList.getSelectedValue();
				owner.pathLabel.setText(item.getAbsolutePath());
			} catch (Exception e1) {
				// do nothing
			}
		}
	}
}

/*
 * Removes the entry at the selected index and reports the new count through onIntEvent. With no
 * selection the index is -1, and nothing happens.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected snapshot from the list.
 */
final class RemoveListener implements ActionListener {
	private SnapshotDialog dialog;

	RemoveListener(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int index = dialog.snapshotList.getSelectedIndex();
		if (index >= 0) {
			dialog.snapshots.remove(index);
			dialog.onIntEvent(dialog.snapshots.size());
		}
	}
}

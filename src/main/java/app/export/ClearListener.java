/*
 * Empties the dialog's shared snapshot list, then passes the new count 0 to onIntEvent, as
 * RemoveListener does with its new size.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Empties the snapshot list.
 */
final class ClearListener implements ActionListener {
	private SnapshotDialog dialog;

	ClearListener(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.snapshots.clear();
		dialog.onIntEvent(0);
	}
}

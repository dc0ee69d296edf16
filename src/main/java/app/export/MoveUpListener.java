package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected snapshot one place up in the list (and in the long snapshot).
 */
final class MoveUpListener implements ActionListener {
	private SnapshotDialog dialog;

	MoveUpListener(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int index = dialog.snapshotList.getSelectedIndex();
		if (index > 0) {
			dialog.snapshots.add(index - 1, dialog.snapshots.remove(index));
			dialog.onIntEvent(dialog.snapshots.size());
			dialog.snapshotList.setSelectedIndex(index - 1);
		}
	}
}

package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves every snapshot as its own JPG, and the long snapshot.
 */
final class SaveListener implements ActionListener {
	private SnapshotDialog dialog;

	SaveListener(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.saveSnapshots();
		dialog.saveLongSnapshot();
	}
}

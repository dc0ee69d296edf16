package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.SnapshotThread;

/**
 * Starts grabbing a snapshot at every marker; the dialog receives them as they come.
 */
final class ExportListener implements ActionListener {
	private SnapshotDialog dialog;

	ExportListener(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.exportButton.setEnabled(false);
		SnapshotThread thread = new SnapshotThread(dialog.snapshots);
		thread.setListener(dialog);
		thread.start();
	}
}

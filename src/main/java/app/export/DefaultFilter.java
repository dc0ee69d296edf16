package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.transcode.SnapshotEntry;

/**
 * Double-clicking a snapshot in the list switches it between shown in full and shown scaled.
 */
final class DefaultFilter extends MouseAdapter {
	private SnapshotDialog dialog;

	DefaultFilter(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			SnapshotEntry entry = (SnapshotEntry) dialog.snapshotList.getSelectedValue();
			if (entry != null) {
				entry.setFirst(!entry.getFirst());
				dialog.refreshPreview();
			}
		}
	}
}

/*
 * Repaints the dialog's preview panel on every selection change, including adjusting events. No
 * entry is passed along, so the painting has to read the selection itself.
 */
package app.export;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the selected snapshot in the preview.
 */
final class SnapshotSelectionListener implements ListSelectionListener {
	private SnapshotDialog dialog;

	SnapshotSelectionListener(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		dialog.previewPanel.repaint();
	}
}

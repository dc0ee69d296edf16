package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The crop, scale and list settings stay hidden until the first snapshot arrives.
 */
final class SnapshotWindowListener extends WindowAdapter {
	private SnapshotDialog dialog;

	SnapshotWindowListener(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowOpened(WindowEvent e) {
		if (dialog.snapshots.isEmpty()) {
			dialog.settingsPanel.setVisible(false);
		}
	}
}

package app.export;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Preview of the long snapshot: all snapshots stacked at the panel's width.
 */
final class LongPreviewPanel extends JPanel {
	private SnapshotDialog dialog;

	LongPreviewPanel(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		dialog.paintSnapshots(g.create(), getWidth());
	}
}

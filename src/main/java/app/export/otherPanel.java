/*
 * Paints the selected snapshot scaled to the panel's width, after cutting cropRatio of its height
 * off both the top and the bottom. It paints nothing when no snapshot is selected.
 */
package app.export;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import app.transcode.SnapshotEntry;

/**
 * Preview of the snapshot selected in the list, cropped as set, at the panel's width.
 */
final class otherPanel extends JPanel {
	private SnapshotDialog dialog;

	otherPanel(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		SnapshotEntry entry = (SnapshotEntry) dialog.snapshotList.getSelectedValue();
		if (entry == null) {
			return;
		}
		BufferedImage bi = entry.getImage();
		if (dialog.cropRatio > 0.0F) {
			int crop = (int) (bi.getHeight() * dialog.cropRatio);
			// Example: a height of 1000 with a ratio of 0.1 gives a crop of 100 and an
			// 800-pixel-high subimage starting at row 100.
			bi = bi.getSubimage(0, crop, bi.getWidth(), bi.getHeight() - (crop << 1));
		}
		// The height keeps the aspect ratio: a 1920x1080 image in a 960-wide panel is drawn 540
		// high.
		int h = (int) ((float) getWidth() / bi.getWidth() * bi.getHeight());
		g.drawImage(bi, 0, 0, getWidth(), h, null);
	}
}

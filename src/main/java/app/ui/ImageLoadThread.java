package app.ui;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Loads the picture of an announcement (the URL is the image label's name) and shows it in place of the icon.
 */
final class ImageLoadThread extends Thread {

	private AnnouncementDialog dialog;

	ImageLoadThread(AnnouncementDialog dialog) {
		this.dialog = dialog;
		setDaemon(true);
	}

	@Override
	public final void run() {
		try {
			final BufferedImage image = ImageIO.read(new URL(dialog.imageLabel.getName()));
			if (image != null) {
				SwingUtilities.invokeLater(() -> {
					dialog.imageLabel.setText(null);
					dialog.imageLabel.setIcon(new ImageIcon(image));
				});
			}
		} catch (Exception e) {
			System.err.println("[UI] announcement image not loaded: " + e.getMessage());
		}
	}
}

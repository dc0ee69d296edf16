/*
 * Renders a watermark picture into a transparent PNG the size of the source video: the setters
 * store the placement, prepare() draws the image once with those settings and writes the same
 * frame to two temp files, and chooseFile() names which of the two a caller reads.
 */
package app.transcode;

import app.subtitle.AppUtils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.daltanix.main.MediaFile;
import org.daltanix.main.ProjectState;

/**
 * The project's watermark: an image laid over the video at an offset (video pixels), scale and
 * opacity (0..255, the watermark dialog's slider), or stretched over the whole frame when "fit" is set. prepare() renders it
 * onto a transparent frame of the video's size, as the PNG that the player and the encoder overlay.
 */
public final class FileChooser {

	private String sourcePath;
	private boolean enabled = true;
	private Point offset = new Point(0, 0);
	private float scale = 1.0f;
	private int opacity = 255;
	private boolean fit = false;

	public FileChooser(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public final File chooseFile(boolean forEncoding) {
		return AppUtils.getTempFile(null, forEncoding ? "watermark-encode.png" : "watermark.png");
	}

	public final void prepare() {
		// Falls back to 1280x720 when there is no source or it has no video.
		int width = 1280;
		int height = 720;
		MediaFile source = ProjectState.getInstance().getSource();
		if (source != null && source.hasVideo()) {
			// A rotation of 90 or 270 swaps the sides, so 1920x1080 turned by 90 gives a 1080x1920
			// frame.
			boolean turned = Math.abs(source.getRotation()) == 90 || Math.abs(source.getRotation()) == 270;
			width = turned ? source.getHeight() : source.getWidth();
			height = turned ? source.getWidth() : source.getHeight();
		}
		BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		try {
			BufferedImage image = ImageIO.read(new File(sourcePath));
			// An unreadable image leaves the frame fully transparent, and it is still written.
			if (image != null) {
				Graphics2D g = frame.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				// Opacity is clamped to 0..255 and scaled to an alpha, so 128 gives about 0.5.
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, Math.min(255, opacity)) / 255f));
				// Fit ignores offset and scale; otherwise the image is scaled from its top left
				// corner, so 200x100 at scale 1.5 is drawn 300x150 at the offset.
				if (fit)
					g.drawImage(image, 0, 0, width, height, null);
				else
					g.drawImage(image, offset.x, offset.y, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), null);
				g.dispose();
			}
			// The temp folder is created before either write.
			chooseFile(false).getParentFile().mkdirs();
			ImageIO.write(frame, "png", chooseFile(false));
			ImageIO.write(frame, "png", chooseFile(true));
		} catch (IOException x) {
			x.printStackTrace();
		}
	}

	public final String getSourcePath() {
		return sourcePath;
	}

	public final void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the stored Point itself; setOffset replaces it with a new one.
	 */
	public final Point getOffset() {
		return offset;
	}

	public final void setOffset(int x, int y) {
		offset = new Point(x, y);
	}

	public final float getScale() {
		return scale;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	public final int getOpacity() {
		return opacity;
	}

	public final void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public final boolean isFit() {
		return fit;
	}

	public final void setFit(boolean fit) {
		this.fit = fit;
	}
}

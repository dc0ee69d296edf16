/*
 * Paints the watermark preview: a dark grey checkerboard, then the watermark redrawn into the
 * dialog's canvas-sized composite at the current offset, size and opacity, then the video snapshot
 * with the composite over it, scaled to fit the panel at the canvas aspect ratio and centred on
 * the spare axis.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

final class PreviewPanel extends JPanel {
	/**
	 * Side of one checker square in panel pixels.
	 */
	private int cellSize = 16;
	private WatermarkDialog window;
	
	PreviewPanel(WatermarkDialog window) {
		this.window = window;
	}
	
	@Override
	protected final void paintComponent(Graphics g) {
		// canvas background, made grey background for transparent checker patterns
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		// Draw checker patterns
		int i = 0;
		g.setColor(ThemeColors.shadowBlack50);
		while (i * cellSize <= this.getHeight()) {
            // Even rows fill cells 0, 2, 4 and odd rows cells 1, 3, 5, giving the checker pattern.
            for (int j = 0; j * cellSize <= this.getWidth(); j += 2) {
                if (i % 2 == 0)
                    g.fillRect(j * cellSize, i * cellSize, cellSize, cellSize);
                else
                    g.fillRect((j + 1) * cellSize, i * cellSize,
                    		cellSize, cellSize);
            }
            i++;
        }
        // Draw watermark on transparent background
        if (this.window.compositeImage != null) {
        	Graphics2D gg = this.window.compositeImage.createGraphics();
        	gg.setBackground(ThemeColors.clear);
        	// Cleared on every paint so an earlier watermark position does not linger in the
        	// composite.
        	gg.clearRect(0, 0, this.window.canvasWidth, this.window.canvasHeight);
        	// Alpha is the opacity value over its maximum, so the default 255 of 255 draws fully
        	// opaque.
        	gg.setComposite(AlphaComposite.SrcOver.derive(this.window.opacitySlider.getValue()
        			/ this.window.opacitySlider.getMaxValue()));
        	gg.drawImage(this.window.sourceImage
        			, this.window.offsetX, this.window.offsetY
        			, this.window.watermarkWidth, this.window.watermarkHeight, null);
        	gg.dispose();
        }
        // Scale the content
        float scalex = (float) this.getWidth() / this.window.canvasWidth;
        float scaley;
        // Fitting by width would overflow the height, so fit by height; a 400x400 panel with a
        // 1280x720 canvas gives 225 px tall and takes the else branch at y 87.
        if (scalex * this.window.canvasHeight > this.getHeight()) { // the video is too tall
        	int h = this.getHeight();
        	scaley = (float) h / window.canvasHeight;
        	int w = (int) (scaley * window.canvasWidth);
        	int x = (this.getWidth() - w) / 2;
        	// the snapshot at bottom
        	if (this.window.snapshot != null) {
        		g.drawImage(this.window.snapshot, x, 0, w, h, null);
        	}
        	// the watermark on top
            if (this.window.compositeImage != null) {
            	g.drawImage(this.window.compositeImage, x, 0, w, h, null);
            }
        } else {
        	int w = this.getWidth();
        	scaley = (float) w / window.canvasWidth;
        	int h = (int) (scaley * window.canvasHeight);
        	int y = (this.getHeight() - h) / 2;
        	// the snapshot at bottom
        	if (this.window.snapshot != null) {
        		g.drawImage(this.window.snapshot, 0, y, w, h, null);
        	}
        	// the watermark on top
            if (this.window.compositeImage != null) {
            	g.drawImage(this.window.compositeImage, 0, y, w, h, null);
            }
        }
	}
}

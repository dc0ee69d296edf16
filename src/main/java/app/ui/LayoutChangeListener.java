/*
 * Recomputes the watermark's pixel size and position whenever the x, y or scale slider changes,
 * then updates the info label and repaints the preview.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lang.UiStrings;

// When these three sliders (x, y, and scale) are changed
final class LayoutChangeListener implements ChangeListener {
	private WatermarkDialog dialog;
	LayoutChangeListener(WatermarkDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void stateChanged(ChangeEvent e) {
		// Without an image a 200x80 placeholder box is scaled instead; scale 150 gives 300x120.
		if (this.dialog.sourceImage == null) {
			this.dialog.watermarkWidth = (int) (200 * ((float) this.dialog.scaleSlider.getValue() / 100));
			this.dialog.watermarkHeight = (int) (80 * ((float) this.dialog.scaleSlider.getValue() / 100));
		} else {
			// Scale is a percent; a 400x100 image at 50 gives 200x50, truncated by the int cast.
			this.dialog.watermarkWidth = (int) (this.dialog.sourceImage.getWidth()
					* ((float) this.dialog.scaleSlider.getValue() / 100));
			this.dialog.watermarkHeight = (int) (this.dialog.sourceImage.getHeight()
					* ((float) this.dialog.scaleSlider.getValue() / 100));
		}
		// offset = (canvasSize - watermarkSize) * sliderValue / sliderMax
		this.dialog.offsetX = (int) ((this.dialog.canvasWidth - this.dialog.watermarkWidth) * this.dialog.xSlider.getValue()
				/ this.dialog.xSlider.getMaxValue());
		// The slider is a percent of the free space: canvas 720, watermark 80 and y 5 of 100 give
		// 640*5/100 = 32; a watermark larger than the canvas yields a negative offset.
		this.dialog.offsetY = (int) ((this.dialog.canvasHeight - this.dialog.watermarkHeight) * this.dialog.ySlider.getValue()
				/ this.dialog.ySlider.getMaxValue());
		this.dialog.infoLabel.setText(String.format(UiStrings.watermarkInfo
				, this.dialog.offsetX, this.dialog.offsetY, this.dialog.watermarkWidth, this.dialog.watermarkHeight));
		this.dialog.preview.repaint();
	}
}

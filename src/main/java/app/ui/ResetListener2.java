/*
 * Handles the reset button: drops the loaded image and composite, restores the 200x80 placeholder
 * size and default slider values, clears the fit box and shows the drag-and-drop hint again.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lang.UiStrings;

final class ResetListener2 implements ActionListener {
	// This action listener is the handler for reset button
	private WatermarkDialog dialog;

	ResetListener2(WatermarkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// With sourceImage null, confirm clears the stored setting and the layout listener sizes
		// the placeholder.
		this.dialog.sourceImage = null;
		this.dialog.compositeImage = null;
		this.dialog.watermarkWidth = 200;
		this.dialog.watermarkHeight = 80;
		this.dialog.xSlider.setValue(5.0F);
		this.dialog.ySlider.setValue(5.0F);
		this.dialog.opacitySlider.setValue(255.0F);
		this.dialog.scaleSlider.setValue(100.0F);
		this.dialog.preview.repaint();
		this.dialog.fitCheckBox.setSelected(false);
		this.dialog.hintLabel.setText(UiStrings.watermarkDragAndDrop);
	}
}

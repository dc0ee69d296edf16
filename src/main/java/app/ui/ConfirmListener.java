/*
 * Handles the watermark dialog's confirm button. With no image loaded it clears the project's
 * stored FileChooser setting; otherwise it creates or updates that object with the image's
 * absolute path and the dialog's offset, scale, opacity and fit choice, then stores it back. The
 * dialog is closed in both cases.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.FileChooser;
import org.daltanix.main.ProjectState;

final class ConfirmListener implements ActionListener {
	private WatermarkDialog dialog;

	ConfirmListener(WatermarkDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// this is the handler for confirm button
		if (this.dialog.sourceImage == null) { // no loaded image
			ProjectState.getInstance().setAudioFilter((FileChooser) null);
		} else {
			FileChooser ad = ProjectState.getInstance().getAudioFilter();
			if (ad == null) {
				ad = new FileChooser(this.dialog.imageFile.getAbsolutePath());
			} else {
				ad.setSourcePath(this.dialog.imageFile.getAbsolutePath());
			}
			ad.setOffset(this.dialog.offsetX, this.dialog.offsetY);
			// The scale slider is a whole-number percent, so 150 becomes 1.5f.
			ad.setScale((float) this.dialog.scaleSlider.getValue() / 100);
			ad.setOpacity((int) this.dialog.opacitySlider.getValue());
			ad.setFit(this.dialog.fitCheckBox.isSelected());
			ProjectState.getInstance().setAudioFilter(ad);
		}
		this.dialog.dispose();
	}
}

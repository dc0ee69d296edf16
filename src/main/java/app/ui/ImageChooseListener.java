/*
 * Opens a file dialog for picking the watermark image, starting from the stored setting's path
 * when one exists, and loads the chosen file into the dialog. The native or Swing dialog type
 * follows the app setting. Only a successful load when the dialog had no image file before also
 * ticks the fit check box.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import app.settings2.AppSettings;
import app.subtitle.FileDialogType;
import app.subtitle.FileDialogs;
import lang.ButtonStrings;
import lang.UiStrings;
import org.daltanix.main.ProjectState;

// When user clicks on the choose button
final class ImageChooseListener extends MouseAdapter {
	private WatermarkDialog dialog;

	ImageChooseListener(WatermarkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		String[] filterPatterns = { "jpg", "jpeg", "png", "bmp", "gif" };
		String path = null;
		if (ProjectState.getInstance().getAudioFilter() != null) {
			path = ProjectState.getInstance().getAudioFilter().getSourcePath();
		}
		FileDialogs.setParentWindow(dialog);
		File chosen = FileDialogs.showOpenDialog(
				AppSettings.getInstance().getNativeFileDialog() ? FileDialogType.LWJGL_TFD : FileDialogType.JFD
				, UiStrings.watermarkSelectFile
				, path
				, filterPatterns
				, ButtonStrings.imageFiles);
		// The parent window is reset after the call so this dialog is not left set as the parent.
		FileDialogs.setParentWindow(null);
		if (chosen != null) {
			// a file was chosen
			boolean isLoading = false;
			// Checked before loadImage, because loadImage sets imageFile on success.
			if (this.dialog.imageFile == null) {
				isLoading = true;
			}
			boolean isLoaded = this.dialog.loadImage(chosen);
			if (isLoaded) {
				if (isLoading) {
					// first image, not updating
					this.dialog.fitCheckBox.setSelected(true);
				}
			}
		}
	}
}

/*
 * Puts a selection translation into the preview area, sets a status message, and re-enables the
 * selection button that KeyHandler disabled.
 */
package app.ui;

import lang.Strings2;
import app.translate.TranslateCallback;

final class PreviewCallback implements TranslateCallback {
	private TransDialog owner;

	PreviewCallback(TransDialog dlg) {
		owner = dlg;
	}

	public final void onResult(String result) {
		owner.previewArea.setText(result);
		owner.statusLabel.setText(Strings2.translationShownStatus);
		owner.translateSelectionButton.setEnabled(true);
	}

}

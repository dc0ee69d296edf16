/*
 * Receives a selection translation result, shows it after a fixed prefix in the dialog's status
 * line, and re-enables the selection button.
 */
package app.ui;

import lang.Strings2;
import app.translate.TranslateCallback;

final class ErrorCallback implements TranslateCallback {
	private TransDialog owner;

	ErrorCallback(TransDialog dlg) {
		owner = dlg;
	}

	public final void onResult(String result) {
		owner.statusLabel.setText(Strings2.translationPrefix + result);
		owner.translateSelectionButton.setEnabled(true);
	}

}

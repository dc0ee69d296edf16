/*
 * Handles the result of translating the whole original. Text that does not start with the failure
 * prefix replaces the translation field; otherwise it goes to the status line. Either way the
 * translate button is re-enabled.
 */
package app.ui;

import lang.Strings2;
import app.translate.TranslateCallback;

final class ReplaceCallback implements TranslateCallback {
	private TransDialog owner;

	ReplaceCallback(TransDialog dlg) {
		owner = dlg;
	}

	public final void onResult(String result) {
		if (!result.startsWith(Strings2.translationFailedPrefix)) {
			owner.translationField.setText(result);
			owner.statusLabel.setText(Strings2.translatedStatus);
		} else {
			owner.statusLabel.setText(result);
		}
		owner.translateOriginalButton.setEnabled(true);
	}

}

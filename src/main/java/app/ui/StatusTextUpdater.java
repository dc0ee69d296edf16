/*
 * Puts the popup's text into its label and packs the popup to fit. Blank or null text shows "+",
 * and each debug marker becomes an HTML line break.
 */
package app.ui;

import org.apache.commons.validator.GenericValidator;

import app.settings.DebugFlags;

final class StatusTextUpdater implements Runnable {
	private StatusPopup owner;

	StatusTextUpdater(StatusPopup caller) {
		owner = caller;
	}

	@Override
	public final void run() {
		if (GenericValidator.isBlankOrNull(owner.text)) {
			owner.label.setText("+");
		} else {
			if (owner.text.contains(DebugFlags.getMarker())) {
				owner.label.setText("<html>" + owner.text.replace(DebugFlags.getMarker(), "<br>") + "</html>");
			} else {
				owner.label.setText(owner.text);
			}
		}
		owner.pack();
		owner.label.updateUI();
	}
}

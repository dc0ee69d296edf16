/*
 * Disables the EncodeDialog sample rate spinner and its label while the watched item is selected
 * and enables both on deselection; the spinner keeps its value.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SpinnerToggleListener implements ItemListener {
	
	private EncodeDialog dialog;
	
	SpinnerToggleListener(EncodeDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.sampleRateSpinner.setEnabled(false);
			dialog.sampleRateLabel.setEnabled(false);
		} else {
			dialog.sampleRateSpinner.setEnabled(true);
			dialog.sampleRateLabel.setEnabled(true);
		}
	}
	
}

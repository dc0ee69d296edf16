/*
 * Enables the sample-rate spinner and its unit label only while the keep-sample-rate check is
 * unselected, so both follow the check's state on every change.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeping the original sample rate disables the sample rate choice.
 */
final class SampleRateToggleListener implements ItemListener {
	private EncodeSettingsDialog owner;

	SampleRateToggleListener(EncodeSettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		boolean enabled = event.getStateChange() != ItemEvent.SELECTED;
		owner.sampleRateSpinner.setEnabled(enabled);
		owner.sampleRateUnitLabel.setEnabled(enabled);
	}
}

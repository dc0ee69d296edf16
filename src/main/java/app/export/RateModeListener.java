package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches between the CRF and the bitrate controls when the rate mode changes.
 */
final class RateModeListener implements ItemListener {
	private EncodeSettingsDialog owner;

	RateModeListener(EncodeSettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			EncodeSettingsDialog.updateRateModeControls(owner);
		}
	}
}

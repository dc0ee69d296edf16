package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeping the original frame rate disables the frame rate choice.
 */
final class FrameRateToggleListener implements ItemListener {
	private EncodeSettingsDialog owner;

	FrameRateToggleListener(EncodeSettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		owner.frameRateCombo.setEnabled(event.getStateChange() != ItemEvent.SELECTED);
	}
}

package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copying the video stream keeps its frame rate and size: locks those two options while selected.
 */
final class CopyVideoListener implements ItemListener {
	private EncodeSettingsDialog owner;

	CopyVideoListener(EncodeSettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			owner.keepFrameRateCheck.setSelected(true);
			owner.keepFrameRateCheck.setEnabled(false);
			owner.originalSizeCheck.setSelected(true);
			owner.originalSizeCheck.setEnabled(false);
		} else {
			owner.keepFrameRateCheck.setEnabled(true);
			owner.originalSizeCheck.setEnabled(true);
		}
	}
}

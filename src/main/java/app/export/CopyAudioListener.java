/*
 * Reacts to the copy-audio toggle. When it is selected, the codec radios and bitrate controls are
 * disabled, and the keep-sample-rate and keep-channels checks are forced on and disabled. When it
 * is deselected, everything is enabled again, but the two checks stay selected.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copying the audio stream keeps its codec, bitrate, sample rate and channels: locks those options while selected.
 */
final class CopyAudioListener implements ItemListener {
	private EncodeSettingsDialog owner;

	CopyAudioListener(EncodeSettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			owner.aacRadio.setEnabled(false);
			owner.mp3Radio.setEnabled(false);
			owner.audioBitrateSpinner.setEnabled(false);
			owner.audioBitrateUnitLabel.setEnabled(false);
			// The checks are selected before they are disabled, so their own item events fire and
			// any listener on them sees the kept state.
			owner.keepSampleRateCheck.setSelected(true);
			owner.keepSampleRateCheck.setEnabled(false);
			owner.keepChannelsCheck.setSelected(true);
			owner.keepChannelsCheck.setEnabled(false);
		} else {
			owner.aacRadio.setEnabled(true);
			owner.mp3Radio.setEnabled(true);
			owner.audioBitrateSpinner.setEnabled(true);
			owner.audioBitrateUnitLabel.setEnabled(true);
			owner.keepSampleRateCheck.setEnabled(true);
			owner.keepChannelsCheck.setEnabled(true);
		}
	}
}

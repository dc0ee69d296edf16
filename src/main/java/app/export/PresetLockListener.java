/*
 * While the watched item is selected, locks the EncodeDialog audio settings: the codec radios and
 * the bitrate spinner and label are disabled, and both keep boxes are forced on and disabled.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PresetLockListener implements ItemListener {
	
	private EncodeDialog dialog;
	
	PresetLockListener(EncodeDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.aacRadio.setEnabled(false);
			dialog.mp3Radio.setEnabled(false);
			dialog.audioBitrateSpinner.setEnabled(false);
			dialog.audioBitrateLabel.setEnabled(false);
			// Each box is checked before it is disabled. On deselection below it is only
			// re-enabled, so it stays checked until the user clears it.
			dialog.keepSampleRateCheck.setSelected(true);
			dialog.keepSampleRateCheck.setEnabled(false);
			dialog.keepChannelsCheck.setSelected(true);
			dialog.keepChannelsCheck.setEnabled(false);
		} else {
			dialog.aacRadio.setEnabled(true);
			dialog.mp3Radio.setEnabled(true);
			dialog.audioBitrateSpinner.setEnabled(true);
			dialog.audioBitrateLabel.setEnabled(true);
			dialog.keepSampleRateCheck.setEnabled(true);
			dialog.keepChannelsCheck.setEnabled(true);
		}
	}
	
}

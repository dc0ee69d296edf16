/*
 * Enables the drop-frame checkbox only for 29.97 and 59.94 fps selections; any other rate clears
 * and disables it.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.timecode.Timecodes;

final class FrameRateItemListener implements ItemListener {

	private ExportSettingsDialog dialog;

	FrameRateItemListener(ExportSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A selection change also fires a DESELECTED event for the old item; only the new
		// selection is handled.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// 仅 29.97/59.94fps 支持丢帧换算
			float frameRate = Timecodes.FRAME_RATES[this.dialog.frameRateBox.getSelectedIndex()];
			if (Float.compare(frameRate, 29.97f) == 0 ||
					Float.compare(frameRate, 59.94f) == 0) {
				this.dialog.dropFrameBox.setEnabled(true);
			} else {
				this.dialog.dropFrameBox.setSelected(false);
				this.dialog.dropFrameBox.setEnabled(false);
			}
		}
	}

}

package app.timecode;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model of the frame rates of {@link Timecodes#FRAME_RATES}, shown as "23.976", "25", "29.97" ...
 */
public final class FrameRateModel extends DefaultComboBoxModel<String> {

	public FrameRateModel() {
		for (float rate : Timecodes.FRAME_RATES) {
			addElement(rate == (int) rate ? String.valueOf((int) rate) : String.valueOf(rate));
		}
	}
}

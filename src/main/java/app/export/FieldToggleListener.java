/*
 * Locks the mono and stereo radios of an EncodeDialog while the watched item is selected and
 * unlocks them on deselection; the chosen radio itself stays unchanged.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FieldToggleListener implements ItemListener {
	
	private EncodeDialog dialog;
	
	FieldToggleListener(EncodeDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.monoRadio.setEnabled(false);
			dialog.stereoRadio.setEnabled(false);
		} else {
			dialog.monoRadio.setEnabled(true);
			dialog.stereoRadio.setEnabled(true);
		}
	}
	
}

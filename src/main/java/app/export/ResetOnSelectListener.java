/*
 * Calls EncodeDialog.updateRateMode only on SELECTED events, so a change that also fires
 * DESELECTED for the previous item triggers one update, not two.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResetOnSelectListener implements ItemListener {
	
	private EncodeDialog dialog;
	
	ResetOnSelectListener(EncodeDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			EncodeDialog.updateRateMode(dialog);
		}
	}
	
}

/*
 * Disables the EncodeDialog frame rate combo while the watched item is selected and re-enables it
 * on deselection; the chosen entry is kept.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LabelToggleListener implements ItemListener {
	
	private EncodeDialog dialog;
	
	LabelToggleListener(EncodeDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.frameRateCombo.setEnabled(false);
		} else {
			dialog.frameRateCombo.setEnabled(true);
		}
	}
	
}

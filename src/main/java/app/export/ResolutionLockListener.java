/*
 * Disables the EncodeDialog resolution combo, the width and height fields and timesLabel while the
 * watched item is selected, and enables all four again on deselection.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionLockListener implements ItemListener {
	
	private EncodeDialog dialog;
	
	ResolutionLockListener(EncodeDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.resolutionCombo.setEnabled(false);
			dialog.widthField.setEnabled(false);
			dialog.heightField.setEnabled(false);
			dialog.timesLabel.setEnabled(false);
		} else {
			dialog.resolutionCombo.setEnabled(true);
			dialog.widthField.setEnabled(true);
			dialog.heightField.setEnabled(true);
			dialog.timesLabel.setEnabled(true);
		}
	}
	
}

/*
 * Toggles the VideoExportDialog resolution combo: checking locks it on the auto model, and
 * unchecking enables it on the preset model.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionToggleListener implements ItemListener {
	
	private VideoExportDialog dialog;
	
	ResolutionToggleListener(VideoExportDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.resolutionCombo.setEnabled(false);
			dialog.resolutionCombo.setModel(dialog.autoResolutionModel);
			dialog.resolutionCombo.setSelectedIndex(0);
		} else {
			dialog.resolutionCombo.setEnabled(true);
			dialog.resolutionCombo.setModel(dialog.customResolutionModel);
			// Index 0 is selected after each swap, so unchecking always starts again from
			// 1280x720.
			dialog.resolutionCombo.setSelectedIndex(0);
		}
	}
	
}

/*
 * Copies the chosen resolution preset into the EncodeDialog width and height fields whenever an
 * entry is selected.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionSelectListener implements ItemListener {
	
	private EncodeDialog dialog;
	
	ResolutionSelectListener(EncodeDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Splits at the first x, so 1920x1080 gives width 1920 and height 1080; an entry
			// without an x leaves both fields as they are.
			if (dialog.resolutionCombo.getSelectedItem().toString().contains("x")) {
				String videosize = dialog.resolutionCombo.getSelectedItem().toString();
				String videowidth = videosize.substring(0, videosize.indexOf("x"));
				String videoheight = videosize.substring(videosize.indexOf("x") + 1);
				dialog.widthField.setText(videowidth);
				dialog.heightField.setText(videoheight);
			}
		}
	}
	
}

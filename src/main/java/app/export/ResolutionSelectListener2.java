/*
 * When a preset is selected, splits its text at the first "x" into the width and height fields;
 * for example, "1280x720" gives 1280 and 720. "Custom" holds no "x", so the fields keep what the
 * user typed.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A chosen preset size ("WIDTHxHEIGHT") fills the width and height fields.
 */
final class ResolutionSelectListener2 implements ItemListener {
	private EncodeSettingsDialog owner;

	ResolutionSelectListener2(EncodeSettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		// Skips the DESELECTED event that the previously chosen item sends.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String size = owner.resolutionCombo.getSelectedItem().toString();
			if (size.contains("x")) {
				owner.widthField.setText(size.substring(0, size.indexOf("x")));
				owner.heightField.setText(size.substring(size.indexOf("x") + 1));
			}
		}
	}
}

/*
 * Copies option3Checkbox's checked state to the raw XML path setting on every item event, whether
 * the box was checked or cleared, including changes made by WindowOpenedListener.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

@SuppressWarnings("serial")
final class ToggleSecondCheckboxListener implements ItemListener {

	private SettingsDialog dialog;
	
	ToggleSecondCheckboxListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		AppSettings.getInstance().setRawXmlPath(dialog.option3Checkbox.isSelected());
	}

}

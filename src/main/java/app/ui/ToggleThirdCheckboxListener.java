/*
 * Copies option1Checkbox's checked state to the auto-save setting on every item event, whether the
 * box was checked or cleared, including changes made by WindowOpenedListener.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

@SuppressWarnings("serial")
final class ToggleThirdCheckboxListener implements ItemListener {

	private SettingsDialog dialog;
	
	ToggleThirdCheckboxListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		AppSettings.getInstance().setAutoSave(dialog.option1Checkbox.isSelected());
	}
	
}

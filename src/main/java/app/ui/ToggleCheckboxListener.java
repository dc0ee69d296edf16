/*
 * Copies option2Checkbox's checked state to the overwrite-video setting on every item event,
 * whether the box was checked or cleared, including changes made by WindowOpenedListener.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

@SuppressWarnings("serial")
final class ToggleCheckboxListener implements ItemListener {

	private SettingsDialog dialog;
	
	ToggleCheckboxListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		AppSettings.getInstance().setOverwriteVideo(dialog.option2Checkbox.isSelected());
	}

}

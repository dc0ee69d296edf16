package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.settings2.SettingsStore;

/**
 * Toggles the second option of the panel
 * and syncs the state to the SettingsStore singleton.
 */
final class ToggleSecondaryOptionListener extends MouseAdapter {
	private InfoPanel optionsPanel;

	ToggleSecondaryOptionListener(InfoPanel optionsPanel) {
		this.optionsPanel = optionsPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// Flipped first, then setReady receives the toggle's new state, so the store matches the
		// checkbox.
		optionsPanel.secondToggle.setChecked(!optionsPanel.secondToggle.isChecked());
		SettingsStore.getInstance().setReady(optionsPanel.secondToggle.isChecked());
	}
}

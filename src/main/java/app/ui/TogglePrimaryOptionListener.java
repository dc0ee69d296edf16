package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.settings2.SettingsStore;

/**
 * Toggles the first option of the panel
 * and syncs the state to the SettingsStore singleton.
 */
final class TogglePrimaryOptionListener extends MouseAdapter {
	private InfoPanel optionsPanel;

	TogglePrimaryOptionListener(InfoPanel optionsPanel) {
		this.optionsPanel = optionsPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// The toggle flips first and the store is set from its new state, so both agree.
		optionsPanel.firstToggle.setChecked(!optionsPanel.firstToggle.isChecked());
		SettingsStore.getInstance().setVisible(optionsPanel.firstToggle.isChecked());
	}
}

/*
 * Whenever an item event arrives, the selected state of the settings panel's overlapBox is written
 * to the shared AppSettings auto-gain value.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class AutoGainListener implements ItemListener {

    private SettingsPanel owner;
    AutoGainListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override public final void itemStateChanged(ItemEvent event) {
		AppSettings.getInstance().setAutoGain(this.owner.overlapBox.isSelected());
    }
}

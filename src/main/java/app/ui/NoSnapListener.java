/*
 * Item events cause the settings panel's hintBox selected state to be written to AppSettings
 * through setNoSnap.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class NoSnapListener implements ItemListener {

    private SettingsPanel owner;
    NoSnapListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setNoSnap(this.owner.hintBox.isSelected());
    }
}

/*
 * Writes the selection state of the settings panel's fadeBox to AppSettings.setBlockColorText each
 * time that box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class FadeToggleListener implements ItemListener {
    private SettingsPanel panel;

    FadeToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setBlockColorText(panel.fadeBox.isSelected());
    }
}

/*
 * Writes the selection state of the settings panel's doubleClickBox to AppSettings.setFadeOff each
 * time that box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class DoubleClickToggleListener implements ItemListener {
    private SettingsPanel panel;

    DoubleClickToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setFadeOff(panel.doubleClickBox.isSelected());
    }
}

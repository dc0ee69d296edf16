/*
 * Writes the overlap check box's selected state into AppSettings' one-channel setting each time
 * the box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class OverlapToggleListener implements ItemListener {
    private SettingsPanel panel;

    OverlapToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setOneChannel(panel.overlapBox.isSelected());
    }
}

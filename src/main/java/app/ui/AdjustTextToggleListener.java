/*
 * Copies whether the panel's previewBox is checked into the adjust-with-text setting on each item
 * state change, in either direction.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class AdjustTextToggleListener implements ItemListener {
    private SettingsPanel panel;

    AdjustTextToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setAdjustWithText(panel.previewBox.isSelected());
    }
}

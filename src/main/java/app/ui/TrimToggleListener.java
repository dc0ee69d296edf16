package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

/**
 * Writes the trim check box's selected state into AppSettings' auto-gain setting on each item
 * state change of the box.
 */
final class TrimToggleListener implements ItemListener {
    private SettingsPanel panel;

    TrimToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setAutoGain(panel.trimBox.isSelected());
    }
}

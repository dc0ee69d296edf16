/*
 * Writes the strict check box's selected state into AppSettings' guide setting on each item state
 * change of the box.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class StrictToggleListener implements ItemListener {
    private SettingsPanel panel;

    StrictToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setGuide(panel.strictBox.isSelected());
    }
}

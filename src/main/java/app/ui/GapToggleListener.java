/*
 * Writes the selection state of the settings panel's gapBox to AppSettings.setPreviewNoTag each
 * time that box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class GapToggleListener implements ItemListener {
    private SettingsPanel panel;

    GapToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setPreviewNoTag(panel.gapBox.isSelected());
    }
}

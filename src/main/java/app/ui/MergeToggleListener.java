/*
 * Writes the selection state of the settings panel's mergeBox to AppSettings.setLargeFont each
 * time that box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class MergeToggleListener implements ItemListener {
    private SettingsPanel panel;

    MergeToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setLargeFont(panel.mergeBox.isSelected());
    }
}

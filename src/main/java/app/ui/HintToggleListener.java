/*
 * Writes the selection state of the settings panel's hintBox to AppSettings.setNoSnap each time
 * that box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class HintToggleListener implements ItemListener {
    private SettingsPanel panel;

    HintToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setNoSnap(panel.hintBox.isSelected());
    }
}

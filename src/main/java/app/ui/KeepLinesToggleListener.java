/*
 * Writes the selection state of the settings panel's keepLinesBox to
 * AppSettings.setBindOnlineBreak each time that box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class KeepLinesToggleListener implements ItemListener {
    private SettingsPanel panel;

    KeepLinesToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setBindOnlineBreak(panel.keepLinesBox.isSelected());
    }
}

/*
 * Writes the preview-line check box's selected state into AppSettings' heavyweight-menu setting
 * each time the box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class PreviewLineToggleListener implements ItemListener {
    private SettingsPanel panel;

    PreviewLineToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setHeavyweightMenu(panel.previewLineBox.isSelected());
    }
}

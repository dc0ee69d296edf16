/*
 * Writes the sort check box's selected state into AppSettings' native-file-dialog setting on each
 * item state change of the box.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class SortToggleListener implements ItemListener {
    private SettingsPanel panel;

    SortToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setNativeFileDialog(panel.sortBox.isSelected());
    }
}

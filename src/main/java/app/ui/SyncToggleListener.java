/*
 * Writes the sync check box's selected state into AppSettings' drag-no-cross setting on each item
 * state change of the box.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class SyncToggleListener implements ItemListener {
    private SettingsPanel panel;

    SyncToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setDragNoCross(panel.syncBox.isSelected());
    }
}

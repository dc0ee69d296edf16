/*
 * Copies whether the panel's autoStartBox is checked into the setting that moves the playhead to a
 * new block's end, on each change.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class AutoStartToggleListener implements ItemListener {
    private SettingsPanel panel;

    AutoStartToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setPlayheadToNewBlockEnd(panel.autoStartBox.isSelected());
    }
}

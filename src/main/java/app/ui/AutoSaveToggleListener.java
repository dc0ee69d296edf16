/*
 * Copies whether the panel's autoSaveBox is checked into the space-merge setting on each item
 * state change, in either direction.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class AutoSaveToggleListener implements ItemListener {
    private SettingsPanel panel;

    AutoSaveToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setSpaceMerge(panel.autoSaveBox.isSelected());
    }
}

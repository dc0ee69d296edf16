/*
 * Copies whether the panel's autoSelectBox is checked into the select-new-block setting on each
 * item state change.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class AutoSelectToggleListener implements ItemListener {
    private SettingsPanel panel;

    AutoSelectToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setSelectNewBlock(panel.autoSelectBox.isSelected());
    }
}

/*
 * Each time splitBox changes state, copies its checked state into the simple-split setting,
 * reading isSelected rather than the event.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class SplitToggleListener implements ItemListener {
    private SettingsPanel panel;

    SplitToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setSimpleSplit(panel.splitBox.isSelected());
    }
}

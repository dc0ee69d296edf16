/*
 * Each time the box changes state, copies dependentBox's checked state into the auto-scroll
 * setting, reading isSelected rather than the event.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class DependentToggleListener implements ItemListener {
    private SettingsPanel panel;

    DependentToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setScrollAuto(panel.dependentBox.isSelected());
    }
}

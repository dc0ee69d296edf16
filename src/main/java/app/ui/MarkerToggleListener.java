/*
 * Each time markerBox changes state, copies its checked state into the playhead auto-reset
 * setting, reading isSelected rather than the event.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class MarkerToggleListener implements ItemListener {
    private SettingsPanel panel;

    MarkerToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setPlayheadAutoReset(panel.markerBox.isSelected());
    }
}

/*
 * Each time primaryBox changes state, copies its checked state into the track double-click
 * setting, reading isSelected rather than the event.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class PrimaryToggleListener implements ItemListener {
    private SettingsPanel panel;

    PrimaryToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setTrackDoubleClick(panel.primaryBox.isSelected());
    }
}

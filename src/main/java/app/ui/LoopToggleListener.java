/*
 * Writes the selection state of the settings panel's loopBox to AppSettings.setScrollAfterDrag
 * each time that box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class LoopToggleListener implements ItemListener {
    private SettingsPanel panel;

    LoopToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setScrollAfterDrag(panel.loopBox.isSelected());
    }
}

/*
 * For every item event, AppSettings.setScrollAfterDrag receives the current selected state of
 * loopBox on the owning settings panel.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class ScrollAfterDragListener implements ItemListener {

    private SettingsPanel owner;
    ScrollAfterDragListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setScrollAfterDrag(this.owner.loopBox.isSelected());
    }
}

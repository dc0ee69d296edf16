/*
 * For every item event, AppSettings.setDragNoCross receives the current selected state of syncBox
 * on the owning settings panel.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class DragNoCrossListener implements ItemListener {

    private SettingsPanel owner;
    DragNoCrossListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setDragNoCross(this.owner.syncBox.isSelected());
    }
}

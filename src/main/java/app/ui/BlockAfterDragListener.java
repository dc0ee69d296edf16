/*
 * Each item event makes this listener read shortcutBox on the settings panel and pass its selected
 * state to AppSettings.setBlockAfterDrag.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class BlockAfterDragListener implements ItemListener {

    private SettingsPanel owner;
    BlockAfterDragListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setBlockAfterDrag(this.owner.shortcutBox.isSelected());
    }
}

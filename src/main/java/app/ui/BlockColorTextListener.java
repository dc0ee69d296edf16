/*
 * On each item event, stores the settings panel's fadeBox selected state in AppSettings via
 * setBlockColorText; the box is read directly, not taken from the event.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class BlockColorTextListener implements ItemListener {

    private SettingsPanel owner;
    BlockColorTextListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
		AppSettings.getInstance().setBlockColorText(this.owner.fadeBox.isSelected());
    }
}

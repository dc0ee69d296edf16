/*
 * On every item event, the settings panel's previewLineBox selected state is copied into
 * AppSettings through setHeavyweightMenu, ignoring the event itself.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class HeavyweightMenuListener implements ItemListener {

    private SettingsPanel owner;
    HeavyweightMenuListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
		AppSettings.getInstance().setHeavyweightMenu(this.owner.previewLineBox.isSelected());
    }
}

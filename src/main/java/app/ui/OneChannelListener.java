/*
 * On every item event, copies trimBox's selected state from the owning settings panel into
 * AppSettings via setOneChannel.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class OneChannelListener implements ItemListener {

    private SettingsPanel owner;
    OneChannelListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setOneChannel(this.owner.trimBox.isSelected());
    }
}

/*
 * On each item event, reads doubleClickBox from the settings panel and writes its selected state
 * through AppSettings.setFadeOff.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class FadeOffListener implements ItemListener {

    private SettingsPanel owner;
    FadeOffListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setFadeOff(this.owner.doubleClickBox.isSelected());
    }
}

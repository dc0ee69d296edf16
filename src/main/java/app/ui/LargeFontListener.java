/*
 * Each item event passes mergeBox's current selected state from the settings panel to
 * AppSettings.setLargeFont.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class LargeFontListener implements ItemListener {

    private SettingsPanel owner;
    LargeFontListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setLargeFont(this.owner.mergeBox.isSelected());
    }
}

/*
 * Each item event reads autoStartBox on the settings panel and stores its selected state through
 * AppSettings.setPlayheadToNewBlockEnd, without using the event.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class PlayheadToNewBlockEndListener implements ItemListener {

    private SettingsPanel owner;
    PlayheadToNewBlockEndListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setPlayheadToNewBlockEnd(this.owner.autoStartBox.isSelected());
    }
}

/*
 * On each item event, reads previewBox from the owning settings panel and stores its selected
 * state through AppSettings.setAdjustWithText; the event's own state is not used.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class AdjustWithTextListener implements ItemListener {

    private SettingsPanel owner;
    AdjustWithTextListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setAdjustWithText(this.owner.previewBox.isSelected());
    }
}

/*
 * Item events cause strictBox's selected state on the owning settings panel to be stored in
 * AppSettings via setGuide.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class GuideListener implements ItemListener {

    private SettingsPanel owner;
    GuideListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setGuide(this.owner.strictBox.isSelected());
    }
}

/*
 * Item events make this listener read autoSelectBox on the settings panel and write its selected
 * state through AppSettings.setSelectNewBlock.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class SelectNewBlockListener implements ItemListener {

    private SettingsPanel owner;
    SelectNewBlockListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setSelectNewBlock(this.owner.autoSelectBox.isSelected());
    }
}

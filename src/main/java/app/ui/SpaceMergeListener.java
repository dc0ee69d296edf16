/*
 * On each item event, stores autoSaveBox's selected state from the owning settings panel in
 * AppSettings through setSpaceMerge.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class SpaceMergeListener implements ItemListener {

    private SettingsPanel owner;
    SpaceMergeListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
		AppSettings.getInstance().setSpaceMerge(this.owner.autoSaveBox.isSelected());
    }
}

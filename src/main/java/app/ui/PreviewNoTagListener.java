/*
 * On each item event, the owning settings panel's gapBox selected state is passed to
 * AppSettings.setPreviewNoTag.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class PreviewNoTagListener implements ItemListener {

    private SettingsPanel owner;
    PreviewNoTagListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setPreviewNoTag(this.owner.gapBox.isSelected());
    }
}

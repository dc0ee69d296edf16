/*
 * On each item event, reads sortBox on the owning settings panel and hands its selected state to
 * AppSettings.setNativeFileDialog.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class NativeFileDialogListener implements ItemListener {

    private SettingsPanel owner;
    NativeFileDialogListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        AppSettings.getInstance().setNativeFileDialog(this.owner.sortBox.isSelected());
    }
}

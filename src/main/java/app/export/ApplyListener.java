/*
 * Saves the X264 dialog's current values into its static "last" fields, so the next dialog opens
 * with them, then marks the result as applied and closes the dialog.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {
    ApplyListener(X264SettingsDialog dialog) {
        this.dialog = dialog;
    }

    private X264SettingsDialog dialog;

    @Override
    public final void actionPerformed(ActionEvent e) {
        // In ABR mode the same slider holds the bitrate, read as a whole number; only the active
        // mode's value is saved.
        if (dialog.crfRadio.isSelected())
            X264SettingsDialog.lastCrf = dialog.crfSlider.getValue();
        else X264SettingsDialog.lastBitrate = dialog.crfSlider.getIntValue();
        X264SettingsDialog.lastPreset = dialog.presetSlider.getIntValue();
        // 0 means Apply; the dialog starts at 2, so every other way of closing leaves 2.
        dialog.modeFlag = 0;
        dialog.dispose();
    }
}

/*
 * Saves the quick dialog's CRF and preset into its statics for the next opening, sets modeFlag to
 * 0 to mark Apply, and closes the dialog.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuickApplyListener implements ActionListener {
    QuickApplyListener(QuickSettingsDialog dialog) {
        this.dialog = dialog;
    }

    private QuickSettingsDialog dialog;

    @Override
    public final void actionPerformed(ActionEvent e) {
        QuickSettingsDialog.lastCrf = dialog.crfSlider.getValue();
        QuickSettingsDialog.lastPreset = dialog.presetSlider.getIntValue();
        dialog.modeFlag = 0;
        dialog.dispose();
    }
}

/*
 * Closes the quick dialog without saving anything, so modeFlag stays at its initial 2 and the
 * statics keep their earlier values.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuickCloseListener implements ActionListener {

    QuickCloseListener(QuickSettingsDialog dialog) {
        this.dialog = dialog;
    }

    private QuickSettingsDialog dialog;

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }

}

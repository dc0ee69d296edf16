/*
 * Closes the X264 dialog without saving any value or touching its mode flag, so the flag stays at
 * its initial 2.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {

    CloseListener(X264SettingsDialog dialog) {
        this.dialog = dialog;
    }

    private X264SettingsDialog dialog;

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }

}

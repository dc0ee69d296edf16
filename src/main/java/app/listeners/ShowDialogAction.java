/*
 * Builds and shows a new SettingsDialog only when FeatureGate.isAvailable(true) returns true. When
 * it returns false nothing opens, and each allowed click creates a fresh dialog.
 */
package app.listeners;

import app.ui.MainFrame;

import app.license.FeatureGate;
import app.ui.SettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowDialogAction implements ActionListener {
    ShowDialogAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        if (FeatureGate.isAvailable(true)) {
            SettingsDialog dialog = new SettingsDialog();
            dialog.setVisible(true);
        }
    }
}

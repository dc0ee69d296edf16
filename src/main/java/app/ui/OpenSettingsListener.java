/*
 * Debug action that opens a new SettingsDialog and then disposes the debug dialog that launched
 * it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.SettingsDialog;

final class OpenSettingsListener implements ActionListener {
    private DebugToolDialog frame;

    OpenSettingsListener(DebugToolDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        (new SettingsDialog()).setVisible(true);
        this.frame.dispose();
    }
}

/*
 * Handles the close button by stopping playback, saving settings and then disposing the owning
 * EditorFrame, in that order, on each action event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the editor frame and persists settings.
 */
final class CloseButtonListener implements ActionListener {
    private EditorFrame owner;

    CloseButtonListener(EditorFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        EditorFrame.stopPlayback(owner);
        EditorFrame.saveSettings(owner);
        owner.dispose();
    }
}

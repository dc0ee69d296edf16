/*
 * Action listener that only calls EditorFrame.stopPlayback on its owner and changes nothing else
 * in the frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops playback when the button is pressed.
 */
final class RefreshButtonListener implements ActionListener {
    private EditorFrame owner;

    RefreshButtonListener(EditorFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        EditorFrame.stopPlayback(owner);
    }
}

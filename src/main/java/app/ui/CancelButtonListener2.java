/*
 * Handles the cancel button: on each action event it has the owning EditorFrame discard the
 * session's changes, then disposes that frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Discards the editing session and closes the frame.
 */
final class CancelButtonListener2 implements ActionListener {
    private EditorFrame owner;

    CancelButtonListener2(EditorFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        EditorFrame.discardChanges(owner);
        owner.dispose();
    }
}

/*
 * Runs the owner's refreshTask on the Swing event dispatch thread when an action fires. It runs
 * the task directly if already on that thread and otherwise queues it with invokeLater.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class EdtDispatchListener implements ActionListener {

    private DescriptionPanel owner;

    EdtDispatchListener(DescriptionPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if (SwingUtilities.isEventDispatchThread()) {
            owner.refreshTask.run();
        } else {
            SwingUtilities.invokeLater(owner.refreshTask);
        }
    }
}

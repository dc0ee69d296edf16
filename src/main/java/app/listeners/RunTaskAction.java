/*
 * Starts a new TaskThread only when FeatureGate.isAvailable(true) returns true. Each allowed click
 * starts a separate thread; otherwise nothing happens.
 */
package app.listeners;

import app.ui.MainFrame;

import app.license.FeatureGate;
import task.TaskThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunTaskAction implements ActionListener {
    RunTaskAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        if (FeatureGate.isAvailable(true)) {
            new TaskThread().start();
        }
    }
}

/*
 * Starts a new WorkerThread only when FeatureGate.isAvailable(true) returns true. Each allowed
 * activation starts a separate thread.
 */
package app.listeners;

import app.ui.MainFrame;

import app.license.FeatureGate;
import worker.WorkerThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartThreadAction implements ActionListener {
    StartThreadAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        if (FeatureGate.isAvailable(true)) {
            new WorkerThread().start();
        }
    }
}

/*
 * Starts a new ProcessThread on every activation, with no feature check, so repeated clicks start
 * separate instances.
 */
package app.listeners;

import app.ui.MainFrame;

import tools.ProcessThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartWorkerAction implements ActionListener {
    StartWorkerAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        new ProcessThread().start();
    }
}

/*
 * Calls start() on a new MovExporter only when FeatureGate.isAvailable(true) returns true. Each
 * allowed activation starts a separate exporter.
 */
package app.listeners;

import app.ui.MainFrame;

import app.license.FeatureGate;
import app.transcode.MovExporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartRenderAction implements ActionListener {
    StartRenderAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        if (FeatureGate.isAvailable(true)) {
            new MovExporter().start();
        }
    }
}

package app.listeners;

import app.license.FeatureGate;
import app.workers.RenderThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartRenderAction implements ActionListener {
    StartRenderAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        if (FeatureGate.isAvailable(true)) {
            new RenderThread().start();
        }
    }
}

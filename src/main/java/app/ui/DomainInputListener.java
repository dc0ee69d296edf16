/*
 * Asks for a domain string over the debug dialog, stores it in ResourceLoader under "na.dm", then
 * closes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app.res.ResourceLoader;

final class DomainInputListener implements ActionListener {
    private DebugToolDialog frame;

    DomainInputListener(DebugToolDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String arg = JOptionPane.showInputDialog(this.frame, "domain");
        // Cancel yields null and keeps the old value, while an empty entry is still stored.
        if (arg != null) {
            ResourceLoader.setValue("na.dm", arg);
        }
        this.frame.dispose();
    }
}

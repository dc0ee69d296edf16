/*
 * Opens a project through DaltaNix with a null file; the cast to File picks the openProjectFile
 * overload that takes a File.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.daltanix.main.DaltaNix;

final class ClearFileAction implements ActionListener {
    ClearFileAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        DaltaNix.getInstance().openProjectFile((File)null);
    }
}

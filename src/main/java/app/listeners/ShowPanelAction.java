/*
 * Creates a new ProjectHistoryDialog and makes it visible on every activation. No dialog is reused
 * between clicks.
 */
package app.listeners;

import app.ui.MainFrame;

import app.ui.ProjectHistoryDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowPanelAction implements ActionListener {
    ShowPanelAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        ProjectHistoryDialog dialog = new ProjectHistoryDialog();
        dialog.setVisible(true);
    }
}

/*
 * Leaves the ListEditor without writing edits back to the blocks, calling toggleTrayVisibility at
 * once when the table model is empty and otherwise only after the user confirms.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.daltanix.main.DaltaNix;

import lang.ButtonStrings;
import lang.Strings2;

final class ResetConfirmListener implements ActionListener {

    private ListEditor listEditor;

    ResetConfirmListener(ListEditor listEditor) {
        this.listEditor = listEditor;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        if (listEditor.table.getModel().getRowCount() == 0) {
            DaltaNix.getInstance().toggleTrayVisibility();
            return;
        }

        int n = JOptionPane.showConfirmDialog(listEditor, Strings2.discardConfirmMessage, ButtonStrings.confirmTitle, JOptionPane.OK_CANCEL_OPTION);
        // OK_OPTION and YES_OPTION share a value, so this test accepts OK; Cancel or closing the
        // prompt does nothing.
        if (n == JOptionPane.YES_OPTION) DaltaNix.getInstance().toggleTrayVisibility();
    }
}

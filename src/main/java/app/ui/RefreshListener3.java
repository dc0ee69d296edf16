/*
 * Applies the chooser's group choices: the flags go through the shared columnVisible array, then
 * the popup closes and the table is filtered again.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener3 implements ActionListener {

    private ListEditor listEditor;

    RefreshListener3(ListEditor listEditor) {
        this.listEditor = listEditor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        listEditor.columnChooser.getSelections(listEditor.columnVisible);
        listEditor.popupMenu.setVisible(false);
        listEditor.applyFilter();
    }
}

/*
 * Opens the group-flag popup at the click point on the clicked label, after loading the current
 * flags into the chooser so it shows the active filter.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

final class PopupMouseListener extends MouseAdapter {

    private ListEditor listEditor;

    PopupMouseListener(ListEditor listEditor) {
        this.listEditor = listEditor;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        listEditor.columnChooser.setSelections(listEditor.columnVisible);
        listEditor.popupMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
    }
}

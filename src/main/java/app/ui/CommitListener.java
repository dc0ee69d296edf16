/*
 * Writes the ListEditor's edited texts back to the timeline blocks as one undoable command, then
 * calls toggleTrayVisibility and shows how many rows changed.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.NameCommand;
import lang.CommandStrings;
import lang.Strings2;
import app.timecode.BlockTimeline;

final class CommitListener implements ActionListener {

    private ListEditor listEditor;

    CommitListener(ListEditor listEditor) {
        this.listEditor = listEditor;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        int n = applyChanges();
        DaltaNix.getInstance().toggleTrayVisibility();
        NoticeDialog.showAtBottom(String.format(Strings2.commitResultFormat, n));
    }

    private int applyChanges() {
        // Stopping an open edit first moves the typed text into the model; otherwise the row being
        // edited would be compared using its old value.
        if (listEditor.table.isEditing()) listEditor.table.getCellEditor().stopCellEditing();

        listEditor.table.clearSelection(); int count = 0;
        CompositeCommand chain = new CompositeCommand(null); String s1;
        // Walks model rows, not view rows, so rows hidden by the search or group filter are also
        // compared and committed.
        for (int i = 0; i < listEditor.tableModel.getRowCount(); i++) {
            String id = (String) listEditor.tableModel.getValueAt(i, 0);
            if (!(s1 = (String) listEditor.tableModel.getValueAt(i, 5)).equals(
                    BlockTimeline.getInstance().findBlockByName(id).getText(false, null))) {
                // The command is built before setText and refreshed after it, then joined to the
                // chain.
                NameCommand command = new NameCommand(BlockTimeline.getInstance().findBlockByName(id));
                BlockTimeline.getInstance().findBlockByName(id).setText(s1); command.refresh();

                chain.add(command); count++;
            }
        }

        // An empty chain is disposed rather than passed to CommandHistory.
        if (count > 0) {
            chain.setLabel(CommandStrings.listEditLabel); CommandHistory.execute(chain);
        } else {
            chain.dispose();
        }

        return count;
    }
}

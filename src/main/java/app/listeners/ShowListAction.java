/*
 * Opens a BlockListDialog over the blocks currently selected in the timeline panel. When the
 * selection is empty, it shows the no-blocks notice instead and stops.
 */
package app.listeners;

import app.ui.MainFrame;

import app.ui.TimelinePanel;
import app.ui.BlockListDialog;
import app.ui.NoticeDialog;
import lang.ActionStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowListAction implements ActionListener {
    ShowListAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        if (TimelinePanel.getInstance().getSelectedItems().size() == 0) {
            NoticeDialog.showCentered(ActionStrings.NO_BLOCKS);
            return;
        }
        // The selection is read again here, after the emptiness check, and that second list is
        // what the dialog receives.
        BlockListDialog dialog = new BlockListDialog(TimelinePanel.getInstance().getSelectedItems());
        dialog.setVisible(true);
    }
}

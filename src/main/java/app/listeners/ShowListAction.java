package app.listeners;

import app.ui.AppContext;
import ui.BlockListDialog;
import app.ui.MessageBox;
import lang.ActionStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowListAction implements ActionListener {
    ShowListAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        if (AppContext.getInstance().getSelectedItems().size() == 0) {
            MessageBox.showCentered(ActionStrings.NO_BLOCKS);
            return;
        }
        BlockListDialog dialog = new BlockListDialog(AppContext.getInstance().getSelectedItems());
        dialog.setVisible(true);
    }
}

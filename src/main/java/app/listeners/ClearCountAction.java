package app.listeners;

import app.timecode.BlockTimeline;
import app.ui.AppContext;
import app.ui.MessageBox;
import lang.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCountAction implements ActionListener {
    ClearCountAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        int numCleared = BlockTimeline.getInstance().splitBlocksByMarker();
        if (numCleared != 0) {
            AppContext.getInstance().refreshLayout();
        }
        MessageBox.showCentered(String.format(Messages.BLOCKS_REMOVED, numCleared));
    }
}

/*
 * Handles a menu action that calls splitBlocksByMarker on the shared BlockTimeline. It redraws the
 * timeline panel only when the returned count is non-zero, and always shows that count in a
 * centered notice.
 */
package app.listeners;

import app.ui.MainFrame;

import app.timecode.BlockTimeline;
import app.ui.TimelinePanel;
import app.ui.NoticeDialog;
import lang.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCountAction implements ActionListener {
    ClearCountAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        int numCleared = BlockTimeline.getInstance().splitBlocksByMarker();
        if (numCleared != 0) {
            TimelinePanel.getInstance().refreshLayout();
        }
        NoticeDialog.showCentered(String.format(Messages.BLOCKS_REMOVED, numCleared));
    }
}

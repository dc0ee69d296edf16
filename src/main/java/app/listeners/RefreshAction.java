/*
 * Asks the shared BlockTimeline to start its watcher each time the action fires. Nothing else
 * happens here.
 */
package app.listeners;

import app.ui.MainFrame;

import app.timecode.BlockTimeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener {
    RefreshAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        BlockTimeline.getInstance().startWatcher();
    }
}

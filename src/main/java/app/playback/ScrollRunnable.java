/*
 * Scrolls the timeline so the player's current frame sits 200 units from the left edge: frame 1000
 * gives scroll value 800.
 */
package app.playback;

import app.player.Player;
import app.ui.TimelinePanel;
import util.SubtitleExporter;

final class ScrollRunnable implements Runnable {
    ScrollRunnable(PrepareThread prepareThread) {
    }
    
    public final void run() {
        TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setValue(SubtitleExporter.msToFrame(Player.getInstance().getTime()) - 200);
    }
}

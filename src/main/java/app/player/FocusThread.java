/*
 * Waits about a second, brings this application's own process to the front, then after a further
 * 100 ms pause gives focus to the player container's window and then to the timeline panel. Any
 * exception ends the thread quietly.
 */
package app.player;

import javax.swing.SwingUtilities;

import app.subtitle.OperatingSystem;
import app.ui.TimelinePanel;
import util.SubtitleExporter;

final class FocusThread extends Thread {
    FocusThread(final IpcReaderThread t) {
    }

    // Bring to front
    @Override
    public final void run() {
        try {
            Thread.sleep(1000);
            SubtitleExporter.bringProcessToFront(OperatingSystem.getProcessId2());
            Thread.sleep(100);
            SwingUtilities.windowForComponent(Player.getInstance().getContainer()).requestFocus();
            TimelinePanel.getInstance().requestFocusInWindow();
        } catch (final Exception ex) {
        }
    }
}

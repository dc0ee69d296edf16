/*
 * Starts a new PlaybackThread for each click, so playing the recorded buffer runs off the event
 * thread.
 */
package app.audio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlayButtonListener implements ActionListener {
    private RecordDialog dialog;

    PlayButtonListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        new PlaybackThread(dialog).start();
    }
}

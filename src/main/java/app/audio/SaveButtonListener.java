/*
 * Starts a SaveRecordingThread for each click, so writing the WAV file runs off the event thread.
 */
package app.audio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveButtonListener implements ActionListener {
    private RecordDialog dialog;

    SaveButtonListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        new SaveRecordingThread(dialog).start();
    }
}

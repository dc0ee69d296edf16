/*
 * Starts a TestToneThread for each click, so loading and starting the clip runs off the event
 * thread.
 */
package app.audio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TestToneButtonListener implements ActionListener {
    private RecordDialog dialog;

    TestToneButtonListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        new TestToneThread(dialog).start();
    }
}

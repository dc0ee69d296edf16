/*
 * Opens the dialog's audio lines through RecordDialog.openLines when the window first opens.
 */
package app.audio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class RecordWindowListener extends WindowAdapter {
    private RecordDialog dialog;

    RecordWindowListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    public void windowOpened(WindowEvent e) {
        RecordDialog.openLines(dialog);
    }
}

/*
 * Ties recording to the mouse button: pressing starts capture on the dialog and releasing stops
 * it, giving push-to-talk.
 */
package app.audio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RecordMouseListener extends MouseAdapter {
    private RecordDialog dialog;

    RecordMouseListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        RecordDialog.startRecording(dialog);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        RecordDialog.stopRecording(dialog);
    }
}

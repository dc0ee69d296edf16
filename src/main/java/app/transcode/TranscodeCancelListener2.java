package app.transcode;


import lang.Strings;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

/** Cancel listener for AudioTranscoder. An alt-click stops reading
 *  the process output at once; a plain click asks for confirmation
 *  and then sends `q` to ffmpeg.
 */
final class TranscodeCancelListener2 extends MouseAdapter {

    /* Instance field
     */
    private AudioTranscoder transcoder;

    /* Constructor
     */
    TranscodeCancelListener2(AudioTranscoder audioTranscoder) {
        transcoder = audioTranscoder;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseClicked(MouseEvent evt) {
        // An alt-click skips confirmation and only sets the flag; the read loop ends at its next
        // check, and run() then destroys the process.
        if (evt.isAltDown()) {
            transcoder.cancelled = true;
            return;
        }
        int option = JOptionPane.showConfirmDialog(transcoder.progressDialog, Strings.cancelConfirmMessage, Strings.cancelConfirmTitle, JOptionPane.YES_NO_OPTION);
        if (option != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            transcoder.progressDialog.setTitle(Strings.cancelling);
            // Before ffmpeg starts, processInput is null. Setting the flag makes the read loop
            // exit at once, and the process is destroyed.
            if (transcoder.processInput == null) {
                transcoder.cancelled = true;
            } else {
                transcoder.processInput.write("q");
                transcoder.processInput.flush();
            }
        } catch (IOException ex) {
            //Ignore
        }
    }
}

package app.transcode;


import lang.Strings;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

/** Cancel listener for StreamExtractThread. An alt-click stops
 *  reading the process output at once; a plain click asks for
 *  confirmation and then sends `q` to ffmpeg.
 */
final class StreamExtractCancelListener extends MouseAdapter {

    /* Instance field
     */
    private StreamExtractThread extractor;

    /* Constructor
     */
    StreamExtractCancelListener(StreamExtractThread streamExtractThread) {
        extractor = streamExtractThread;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseClicked(MouseEvent evt) {
        // An alt-click skips confirmation and only sets the flag; the read loop then ends at the
        // next line, and run() destroys the process.
        if (evt.isAltDown()) {
            extractor.cancelled = true;
            return;
        }
        int option = JOptionPane.showConfirmDialog(extractor.progressDialog, Strings.cancelConfirmMessage, Strings.cancelConfirmTitle, JOptionPane.YES_NO_OPTION);
        if (option != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            extractor.progressDialog.setTitle(Strings.cancelling);
            // "q" asks ffmpeg to stop and finish writing the output instead of being killed.
            extractor.processInput.write("q");
            extractor.processInput.flush();
        } catch (IOException ex) {
            //Ignore
        }
    }
}

/*
 * Starts a new VideoOverlayWorker thread, bound to the owning dialog, whenever the dialog's
 * "pipe-in-out" button is pressed.
 */
package app.transcode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "pipe-in-out" button — starts a VideoOverlayWorker. */
final class PipeActionListener implements ActionListener {

    /* Instance field
     */
    private PipelineDialog dialog;

    /* Constructor
     */
    PipeActionListener(PipelineDialog dialog) {
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each click creates and starts a fresh thread, so repeated clicks can run several workers
        // at once.
        new VideoOverlayWorker(dialog).start();
    }
}

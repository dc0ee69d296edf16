/*
 * Starts a new TextFrameExporter thread on the owning dialog each time the dialog's "output"
 * button is pressed.
 */
package app.transcode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "output" button — starts a TextFrameExporter. */
final class OutputActionListener implements ActionListener {

    /* Instance field
     */
    private PipelineDialog dialog;

    /* Constructor
     */
    OutputActionListener(PipelineDialog dialog) {
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each click creates and starts a fresh thread, so repeated clicks can run several exports
        // at once.
        new TextFrameExporter(dialog).start();
    }
}

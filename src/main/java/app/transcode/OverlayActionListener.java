/*
 * Starts a new OverlayVideoExporter thread, bound to the owning dialog, whenever the dialog's
 * "output-overlay" button is pressed.
 */
package app.transcode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "output-overlay" button — starts an OverlayVideoExporter. */
final class OverlayActionListener implements ActionListener {

    /* Instance field
     */
    private PipelineDialog dialog;

    /* Constructor
     */
    OverlayActionListener(PipelineDialog dialog) {
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each click creates and starts a fresh thread, so repeated clicks can run several
        // exporters at once.
        new OverlayVideoExporter(dialog).start();
    }
}

package app.transcode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "input" button — starts a PreviewPlayer on a fixed test file. */
final class InputActionListener implements ActionListener {

    /* Instance field
     */
    private PipelineDialog dialog;

    /* Constructor
     */
    InputActionListener(PipelineDialog dialog) {
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Every click starts a new PreviewPlayer on this fixed path; earlier players keep running.
        new PreviewPlayer(dialog, "/Users/someuser/Movies/snapout/in2.flv", true).start();
    }
}

/*
 * Starts a new JobThread and disposes the debug tool dialog without waiting for the job.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.JobThread;

final class StartJobListener implements ActionListener{
    private DebugToolDialog frame;
    
    StartJobListener(DebugToolDialog frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        new JobThread().start();
        frame.dispose();
    }
}

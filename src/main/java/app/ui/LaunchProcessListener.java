/*
 * Starts a CombinedWavWriter thread and disposes the debug tool dialog at once, without waiting
 * for the writer.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.audio.CombinedWavWriter;

final class LaunchProcessListener implements ActionListener{
    private DebugToolDialog frame;
    
    LaunchProcessListener(DebugToolDialog frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        new CombinedWavWriter().start();
        frame.dispose();
    }
}

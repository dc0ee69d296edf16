/*
 * Starts a TestDataThread for the debug tool dialog, then disposes that dialog without waiting for
 * the thread.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSubtitleTaskListener implements ActionListener{
    private DebugToolDialog frame;
    
    OpenSubtitleTaskListener(DebugToolDialog frame) {
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        TestDataThread thread = new TestDataThread(frame);
        thread.start();
        frame.dispose();
    }
}

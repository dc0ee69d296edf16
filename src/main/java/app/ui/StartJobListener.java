package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.JobThread;

final class StartJobListener implements ActionListener{
    private MainFrame2 frame;
    
    StartJobListener(MainFrame2 frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        new JobThread().start();
        frame.dispose();
    }
}

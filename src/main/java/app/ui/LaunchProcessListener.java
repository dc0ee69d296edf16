package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.audio.CombinedWavWriter;

final class LaunchProcessListener implements ActionListener{
    private MainFrame2 frame;
    
    LaunchProcessListener(MainFrame2 frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        new CombinedWavWriter().start();
        frame.dispose();
    }
}

/*
 * Opens a new RecordDialog, plays the startup sound, and then disposes the debug tool dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.audio.RecordDialog;
import app.subtitle.AppUtils;

final class OpenSettingsListener2 implements ActionListener{
    private DebugToolDialog frame;
    
    OpenSettingsListener2(DebugToolDialog frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent evt) {
        new RecordDialog().setVisible(true);
        AppUtils.playStartupSound();
        frame.dispose();
    }
}

/*
 * Normalises the AVIUTL fps field when Enter (key code 10) is pressed in it. The value readFps
 * returns is discarded here.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyListener extends KeyAdapter{
    private SubtitleExportDialog dialog;
    
    EnterKeyListener(SubtitleExportDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void keyPressed(KeyEvent arg0) {
        if (arg0.getKeyCode() == 10) {
            dialog.readFps();
        }
    }
}

/*
 * Closes the subtitle export dialog by disposing it. The export dialog's cancel button uses it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeActionListener implements ActionListener{
    private SubtitleExportDialog dialog;
    
    DisposeActionListener(SubtitleExportDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        dialog.dispose();
    }
}

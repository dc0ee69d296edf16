/*
 * Handles OK by storing result 0 before disposing the dialog, so the caller sees that value once
 * the modal dialog closes.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener
{
     private ExportDialog dialog;
    
    OkListener(ExportDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        dialog.setResult(0);
        dialog.dispose();
    }
}

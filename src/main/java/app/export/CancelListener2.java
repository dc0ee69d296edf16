/*
 * Closes the export dialog on Cancel without calling setResult, so getDialogResult keeps its
 * starting value of 2.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener
{
    private ExportDialog dialog;
    
    CancelListener2(ExportDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}

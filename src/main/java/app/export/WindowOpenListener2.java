/*
 * Runs the resolution mismatch check once, when the export dialog first opens, because the preset
 * is selected before ResolutionListener is attached and fires no item event. The logic matches
 * ResolutionListener: the warning shows unless the project source is exactly the selected preset's
 * size. For example, a 1920x1080 source with the default 1280x720 entry shows it.
 */
package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.daltanix.main.ProjectState;

final class WindowOpenListener2 extends WindowAdapter
{
    private ExportDialog dialog;
    
    WindowOpenListener2(ExportDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void windowOpened(WindowEvent e)
    {
        int width = ProjectState.getInstance().getSource().getWidth();
        int height = ProjectState.getInstance().getSource().getHeight();
        String itemString = (String)dialog.resolutionCombo.getSelectedItem();

        if(itemString.contains("1280x720"))
        {
            if(width == 1280 && height == 720)
            {
                dialog.warningLabel.setVisible(false);
            }

            else
            {
                dialog.warningLabel.setVisible(true);
            }
        }

        else
        {
            if(width == 1920 && height == 1080)
            {
                dialog.warningLabel.setVisible(false);
            }

            else
            {
                dialog.warningLabel.setVisible(true);
            }
        }
    }
}

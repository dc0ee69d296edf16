/*
 * Shows or hides the export dialog's warning label when a new resolution preset is chosen,
 * comparing the preset's size with the project source's width and height from ProjectState. The
 * label appears unless the dimensions match exactly. WindowOpenListener2 repeats the same check
 * for the initial selection.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.daltanix.main.ProjectState;

final class ResolutionListener implements ItemListener
{
    private ExportDialog dialog;
    
    ResolutionListener(ExportDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void itemStateChanged(ItemEvent e) 
    {   
        // A combo change fires DESELECTED for the old item and SELECTED for the new one; only the
        // latter runs the check.
        if (e.getStateChange() == ItemEvent.SELECTED)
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
                // Every entry without "1280x720" is a 1080p preset, so a 1280x720 source with one
                // of these entries shows the warning.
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
}

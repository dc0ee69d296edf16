/*
 * Enables the bitrate spinner and its kbps label when the AAC radio button becomes selected.
 * WavSelectListener disables them again, so this class ignores deselection.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AacSelectListener implements ItemListener
{
    private ExportDialog dialog;
    
    AacSelectListener(ExportDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void itemStateChanged(ItemEvent e) 
    {   
        if (e.getStateChange() == ItemEvent.SELECTED) 
        {
            dialog.bitrateSpinner.setEnabled(true);
            dialog.kbpsLabel.setEnabled(true);
        }
    }

}

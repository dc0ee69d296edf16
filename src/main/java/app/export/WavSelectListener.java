/*
 * Disables the bitrate spinner and kbps label when the WAV radio button becomes selected, undoing
 * AacSelectListener. The deselection event is ignored.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WavSelectListener implements ItemListener
{
    private ExportDialog dialog;
    
    WavSelectListener(ExportDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void itemStateChanged(ItemEvent e) 
    {
        if (e.getStateChange() == ItemEvent.SELECTED) 
        {
            dialog.bitrateSpinner.setEnabled(false);
            dialog.kbpsLabel.setEnabled(false);
        }
        
        
    }

}

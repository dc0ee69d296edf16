/*
 * Locks the keep-frame-rate and keep-resolution check boxes of an EncodeDialog on while the
 * watched item is selected, and unlocks them once it is deselected.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChannelLinkListener implements ItemListener
{
    private EncodeDialog panel;
    
    ChannelLinkListener(EncodeDialog parent)
    {
        panel = parent;
    }
    
    @Override
    public final void itemStateChanged(ItemEvent itemEvent)
    {
        if(itemEvent.getStateChange() == ItemEvent.SELECTED)
        {
            panel.keepFrameRateCheck.setSelected(true);
            panel.keepFrameRateCheck.setEnabled(false);
            panel.keepResolutionCheck.setSelected(true);
            panel.keepResolutionCheck.setEnabled(false);
        }
        else
        {
        	// Deselection only re-enables the boxes, and they stay checked until the user clears
        	// them.
        	panel.keepFrameRateCheck.setEnabled(true);
            panel.keepResolutionCheck.setEnabled(true);
        }
    }

}

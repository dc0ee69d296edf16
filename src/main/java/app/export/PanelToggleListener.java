/*
 * Item listener that greys out the owning dialog's sample-rate spinner and its Hz label while the
 * source item is selected, and turns both back on when it is deselected.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PanelToggleListener implements ItemListener {    	
	private AudioExportDialog owner;
	
    PanelToggleListener(AudioExportDialog owner) {
    	this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
        	owner.sampleRateSpinner.setEnabled(false);
        	owner.hzLabel.setEnabled(false);
        }
        else {
        	owner.sampleRateSpinner.setEnabled(true);
        	owner.hzLabel.setEnabled(true);
        }
    }
}

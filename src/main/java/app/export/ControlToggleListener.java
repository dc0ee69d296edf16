/*
 * Item listener that disables the owning dialog's mono and stereo radio buttons while its source
 * item is selected, and enables both again once the item is deselected.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ControlToggleListener implements ItemListener {
	private AudioExportDialog owner;

    ControlToggleListener(AudioExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
        	owner.monoRadio.setEnabled(false);
        	owner.stereoRadio.setEnabled(false);
        }
        else {
        	owner.monoRadio.setEnabled(true);
        	owner.stereoRadio.setEnabled(true);
        }
    }
}

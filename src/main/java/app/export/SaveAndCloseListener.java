/*
 * Action listener that calls saveMark(0) on the owning audio export dialog and then disposes it,
 * so saving always comes before closing.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAndCloseListener implements ActionListener {
	private AudioExportDialog owner;
	
    SaveAndCloseListener(AudioExportDialog owner) {
    	this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
    	owner.saveMark(0);
    	owner.dispose();
    }
}

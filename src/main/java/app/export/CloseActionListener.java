/*
 * Action listener that closes the audio export dialog passed to its constructor by disposing it
 * when the action fires.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {
	private AudioExportDialog owner;
	
    CloseActionListener(AudioExportDialog owner) {
    	this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
    	owner.dispose();
    }
}

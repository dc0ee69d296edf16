/*
 * Timing-menu action that opens a TrackSelectDialog for the owner's current items.
 */
package app.listeners;

import app.ui.TrackSelectDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPropertiesDialogAction implements ActionListener {

	private TimingPopupMenu owner;
	
	OpenPropertiesDialogAction(TimingPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final TrackSelectDialog dialog = new TrackSelectDialog();
		// The blocks are passed in before setVisible, so the dialog already has them when it
		// appears.
		dialog.setSelectedBlocks(this.owner.items);
		
		dialog.setVisible(true);

	}

}

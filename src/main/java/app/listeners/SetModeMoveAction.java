/*
 * Radio action in TrackPopupMenu that switches the selected marker to size mode 900 and records
 * the change as an EditCommand in CommandHistory.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.tracks.CommandHistory;
import app.tracks.EditCommand;

final class SetModeMoveAction implements ActionListener {
	
	private TrackPopupMenu owner;
	
	SetModeMoveAction(TrackPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if(this.owner.selectedItem != null) {
			// If the marker is already in mode 900, nothing happens, so repeated clicks add no
			// history entry.
			if(this.owner.selectedItem.getSizeMode() != 900) {
				// The command wraps the marker before setSizeMode runs and is refreshed
				// afterwards; this order must be kept.
				final EditCommand command = new EditCommand(this.owner.selectedItem, "edit");
		
				this.owner.selectedItem.setSizeMode(900);
				command.refresh(this.owner.selectedItem);
				CommandHistory.execute(command);
			}
		}
	}

}

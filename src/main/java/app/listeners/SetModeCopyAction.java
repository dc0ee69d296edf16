/*
 * Radio action in TrackPopupMenu that switches the selected marker to size mode 100 and records
 * the change as an EditCommand in CommandHistory.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.tracks.CommandHistory;
import app.tracks.EditCommand;

final class SetModeCopyAction implements ActionListener {
	
	private TrackPopupMenu owner;
	
	SetModeCopyAction(TrackPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if(this.owner.selectedItem != null) {
			// If the marker is already in mode 100, nothing happens, so picking the same radio
			// again adds no history entry.
			if(this.owner.selectedItem.getSizeMode() != 100) {
				// The command is built before setSizeMode and refreshed after it; keep this order
				// when changing the code.
				final EditCommand command = new EditCommand(this.owner.selectedItem, "edit");
		
				this.owner.selectedItem.setSizeMode(100);
				command.refresh(this.owner.selectedItem);
				CommandHistory.execute(command);
			}
		}
	}

}

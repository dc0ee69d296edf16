/*
 * Radio action in TrackPopupMenu that switches the selected marker to size mode 500 and records
 * the change as an EditCommand in CommandHistory.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.tracks.CommandHistory;
import app.tracks.EditCommand;

final class SetModeEditAction implements ActionListener {
	
	private TrackPopupMenu owner;
	
	SetModeEditAction(TrackPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if(this.owner.selectedItem != null) {
			// If the marker is already in mode 500, the action does nothing, so selecting the same
			// radio twice adds no history entry.
			if(this.owner.selectedItem.getSizeMode() != 500) {
				// The command is created before the mode changes and refreshed after it; keep this
				// order.
				final EditCommand command = new EditCommand(this.owner.selectedItem, "edit");
		
				this.owner.selectedItem.setSizeMode(500);
				command.refresh(this.owner.selectedItem);
				CommandHistory.execute(command);
			}
		}
	}

}

/*
 * Track-menu action that removes the marker last shown in TrackPopupMenu from the CaptionList
 * singleton through remove2.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.timecode.CaptionList;

final class ShowItemDetailsAction implements ActionListener {
	
	private TrackPopupMenu owner;
	
	ShowItemDetailsAction(TrackPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Nothing is removed if the menu has not been shown on a marker yet.
		if(this.owner.selectedItem != null) {
			CaptionList.getInstance().remove2(this.owner.selectedItem);
		}

	}

}

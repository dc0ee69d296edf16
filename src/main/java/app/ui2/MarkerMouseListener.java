/*
 * Finishes marker interactions. It stores the press state and turns a drag that changed the time
 * into an undoable edit command. It also removes a marker released while hidden, stretches the
 * marker on hover, and opens the context menu or a rename dialog on click.
 */
package app.ui2;

import app.listeners.TrackPopupMenu;
import lang.Strings2;
import app.timecode.CaptionList;
import app.tracks.CommandHistory;
import app.tracks.EditCommand;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

final class MarkerMouseListener implements MouseListener {
	
	private MarkerLabel marker;
	
	MarkerMouseListener(MarkerLabel _marker) {
		this.marker = _marker;
	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		// The command must capture the time before the drag, so time is briefly set back to
		// pressTime while the command is built. The new time is then restored and handed over
		// through refresh before the command runs. A press and release with no time change records
		// nothing.
		if (marker.pressTime != marker.time) {
			long ctemp = marker.time;
			marker.time = marker.pressTime;
			EditCommand edit = new EditCommand(marker, "edit");
			marker.time = ctemp;
			edit.refresh(marker);
			CommandHistory.execute(edit);
		}					
		// A marker hidden by the upward drag in MarkerDragListener is removed from the caption
		// list here, after any time edit has been recorded.
		if (!marker.isVisible()) {
			if (marker.popup != null) {
			    marker.popup.hide();
			    marker.popup = null;
			}
			CaptionList.getInstance().remove2(marker);
		}
		marker.dragging = false;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		marker.dragStartX = e.getX();
		marker.dragStartY = e.getY();
		marker.pressTime = marker.time;					
		marker.dragging = true;
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		// The marker stays stretched while dragging, so a pointer that slips off it mid-drag does
		// not shrink it.
		if (!marker.dragging) {
			marker.setSize(9, 14);
		}
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {		
		marker.setSize(9, 200);
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			if (MarkerLabel.contextMenu == null) {
				MarkerLabel.contextMenu = new TrackPopupMenu();
			}			
			MarkerLabel.contextMenu.show(marker, e.getX(), e.getY());			
		} else {
			// Renaming on a double-click uses the same before and after command pattern;
			// cancelling the dialog returns null and changes nothing.
			if (e.getClickCount() == 2) {
				String name = JOptionPane.showInputDialog(Strings2.markerNamePrompt, marker.getName());
				if (name != null) {
					EditCommand edit = new EditCommand(marker, "edit");
					marker.setName(name);
					edit.refresh(marker);
					CommandHistory.execute(edit);
				}
			}
		}
	}
}

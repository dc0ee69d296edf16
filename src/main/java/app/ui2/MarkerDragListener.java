/*
 * Moves a marker sideways while it is dragged and sets its time from the new position. Dragging
 * more than 200 pixels upward hides the marker and shows a removal hint popup. MarkerMouseListener
 * removes a marker that is still hidden on release.
 */
package app.ui2;

import lang.Strings2;
import app.ui.ThemeColors;
import font.FontRegistry;
import util.SubtitleExporter;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.PopupFactory;

final class MarkerDragListener implements MouseMotionListener {
	
	private MarkerLabel marker;
	
	MarkerDragListener(MarkerLabel _marker) {
		this.marker = _marker;
	}
		
	@Override
	public final void mouseMoved(MouseEvent e) {
		// ignore
	}
	
	@Override
	public final void mouseDragged(MouseEvent e) {
		// dragStartX is the press point inside the marker, so adding the pointer's offset from it
		// keeps that point under the cursor. The left edge is held at -3 or more.
		int x = marker.getX() + (e.getX() - marker.dragStartX);
		if (x < -3) {
			x = -3;
		}
		marker.setLocation(x, marker.getY());
		// The time is taken from the marker's column at x + 4, where paintComponent draws its line
		// in the 9-pixel-wide label.
		marker.setTime(SubtitleExporter.frameToMs(marker.getX() + 4));

		if (marker.dragStartY - e.getY() > 200) {
			marker.setVisible(false);
			if (marker.tooltipLabel == null) {
				marker.tooltipLabel = new JLabel(Strings2.markerRemoveHint);
				marker.tooltipLabel.setFont(FontRegistry.font14);
				marker.tooltipLabel.setForeground(ThemeColors.accent);
			}
			if (marker.popup == null) {
				marker.popup = PopupFactory.getSharedInstance().getPopup(marker,
						marker.tooltipLabel, e.getXOnScreen(), e.getYOnScreen());				
				marker.popup.show();
			}
		} else {
			// Dragging back under the 200-pixel threshold shows the marker again and drops the
			// popup, which cancels the pending removal before release.
			marker.setVisible(true);
			if (marker.popup != null) {
			    marker.popup.hide();
			    marker.popup = null;
			}
		}
	}
	
}

/*
 * Begins and ends a window drag. A press records the frame's location and the pointer's screen
 * position, and a release clears both so WindowDragListener stops moving the frame.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

final class DragStartListener extends MouseAdapter {
	private MainFrame frame;

	DragStartListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// A maximized window records nothing, so it cannot be dragged.
		if (frame.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
			return;
		}
		frame.dragStartPoint = frame.getLocation();
		frame.dragStartScreenPoint = e.getLocationOnScreen();
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		frame.dragStartPoint = null;
		frame.dragStartScreenPoint = null;
	}
}

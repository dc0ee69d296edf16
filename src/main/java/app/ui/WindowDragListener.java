/*
 * Moves the undecorated frame during a mouse drag by the pointer's screen offset from the point
 * where the press happened.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JFrame;

final class WindowDragListener extends MouseMotionAdapter {
	private MainFrame frame;

	WindowDragListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		if (frame.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
			return;
		}

		// Without a recorded press, for example one made while maximized, the motion is ignored.
		if (frame.dragStartPoint ==  null || frame.dragStartScreenPoint == null) {
			return;
		}
		
		// Screen coordinates are used because they stay fixed while the window moves. For example,
		// a start of (100,50) with the press at (300,60) and the drag at (340,90) moves the frame
		// to (140,80).
		var deltaX = e.getXOnScreen() - frame.dragStartScreenPoint.x;
		var deltaY = e.getYOnScreen() - frame.dragStartScreenPoint.y;

		frame.setLocation(frame.dragStartPoint.x + deltaX, frame.dragStartPoint.y + deltaY);
	}
}

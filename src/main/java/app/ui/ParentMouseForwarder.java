/*
 * Relays enter and exit events from a child component to every mouse listener on its parent, so
 * the parent reacts as if the pointer had crossed its own edge. The constructor argument is not
 * stored.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

final class ParentMouseForwarder extends MouseAdapter {
	ParentMouseForwarder(MarkerPanel2 markerPanel) {
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		MouseListener[] listeners;
		int count = (listeners = event.getComponent().getParent().getMouseListeners()).length;

		for (int i = 0; i < count; ++i) {
			MouseListener listener;
			(listener = listeners[i]).mouseEntered(event);
		}

	}

	@Override
	public final void mouseExited(MouseEvent event) {
		MouseListener[] listeners;
		int count = (listeners = event.getComponent().getParent().getMouseListeners()).length;

		// Exit events are converted to parent coordinates because HoverVisibilityListener tests
		// the point against child bounds; enter events pass unchanged, and HoverVisibilityListener
		// ignores their point.
		for (int i = 0; i < count; ++i) {
			MouseListener listener;
			(listener = listeners[i]).mouseExited(SwingUtilities.convertMouseEvent(event.getComponent(), event,
					event.getComponent().getParent()));
		}

	}
}

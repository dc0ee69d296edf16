/*
 * Clicking the pin panel shows the popup menu at the click point, measured relative to that panel.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMenuListener2 extends MouseAdapter {
	private ProjectHistoryDialog owner;

	PopupMenuListener2(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		owner.popupMenu.show(owner.pinButton, e.getX(), e.getY());
	}
}

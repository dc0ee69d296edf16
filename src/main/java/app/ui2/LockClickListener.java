/*
 * On click, toggles the group's visibility in GroupStore, reading the lock button's hovered flag
 * as the current state. When the flag is set the group is hidden, otherwise it is shown, and the
 * icon text switches to match.
 */
package app.ui2;

import app.timecode.GroupStore;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener for toggling group visibility.
 */
final class LockClickListener extends MouseAdapter {

	LockClickListener(GroupPanel groupPanel) {
		panel = groupPanel;
	}

	private GroupPanel panel;

	public final void mouseClicked(MouseEvent e) {
		if (this.panel.lockButton.isHovered()) {
			this.panel.lockButton.setText("\uf070"); //$NON-NLS-1$
			this.panel.lockButton.setHovered(true);
			GroupStore.getInstance().setGroupVisible(this.panel.groupIndex,
					false);
		} else {
			this.panel.lockButton.setText("\uf06e"); //$NON-NLS-1$
			this.panel.lockButton.setHovered(false);
			GroupStore.getInstance().setGroupVisible(this.panel.groupIndex,
					true);
		}
	}
}

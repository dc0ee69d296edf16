/*
 * Flips the snap preference on each click, which ToolBarPanel shows when it gets a Snap-Change
 * notice, then gives keyboard focus back to the timeline panel.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.PreferenceHolder;

final class SnapToggleListener extends MouseAdapter {
	SnapToggleListener(ToolBarPanel toolbarPanel) {
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		if (PreferenceHolder.getInstance().isSnapEnabled()) {
			PreferenceHolder.getInstance().setSnapEnabled(false);
		} else {
			PreferenceHolder.getInstance().setSnapEnabled(true);
		}
		TimelinePanel.getInstance().requestFocus();
	}
}

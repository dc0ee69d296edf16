/*
 * Shows a marker panel's set and clear buttons while the pointer is over the panel and hides them
 * once it leaves. ParentMouseForwarder relays each child's enter and exit events here, so an exit
 * is checked against child bounds before the buttons are hidden.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverVisibilityListener extends MouseAdapter {
	private MarkerPanel2 markerPanel;

	HoverVisibilityListener(MarkerPanel2 markerPanel) {
		this.markerPanel = markerPanel;
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		this.markerPanel.setButton.setVisible(true);
		this.markerPanel.clearButton.setVisible(true);
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		boolean insideChild = false;
		Component[] components;
		int count = (components = this.markerPanel.getComponents()).length;

		for (int i = 0; i < count; ++i) {
			Component component;
			// Child bounds are in panel coordinates, which is why forwarded exit events arrive
			// converted; a point inside any child means the pointer only moved between parts of
			// the panel.
			if ((component = components[i]).getBounds().contains(event.getPoint())) {
				insideChild = true;
				break;
			}
		}

		if (!insideChild) {
			this.markerPanel.setButton.setVisible(false);
			this.markerPanel.clearButton.setVisible(false);
		}

	}
}

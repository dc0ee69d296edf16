/*
 * Opens the style editor only on a click whose count is exactly 2, so single and triple clicks on
 * the list do nothing.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StyleDoubleClickListener extends MouseAdapter {
	private StylePanel stylePanel;

	StyleDoubleClickListener(StylePanel stylePanel) {
		this.stylePanel = stylePanel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2) {
			this.stylePanel.openEditor();
		}

	}
}

/*
 * A click hands off to StylePanel.duplicateStyle, which adds a numbered copy of the currently
 * selected style.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StyleCopyListener extends MouseAdapter {
	private StylePanel stylePanel;

	StyleCopyListener(StylePanel stylePanel) {
		this.stylePanel = stylePanel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		this.stylePanel.duplicateStyle();
	}
}

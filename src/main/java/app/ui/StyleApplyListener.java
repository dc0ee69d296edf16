/*
 * A click calls StylePanel.chooseStyle, which asks for a replacement style and removes the
 * selected one.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StyleApplyListener extends MouseAdapter {
	private StylePanel stylePanel;

	StyleApplyListener(StylePanel stylePanel) {
		this.stylePanel = stylePanel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		this.stylePanel.chooseStyle();
	}
}

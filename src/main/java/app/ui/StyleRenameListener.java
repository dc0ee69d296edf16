package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StyleRenameListener extends MouseAdapter {
	private StylePanel stylePanel;

	StyleRenameListener(StylePanel stylePanel) {
		this.stylePanel = stylePanel;
	}

	/**
	 * Runs renameStyle, which refuses Default and BarFX.
	 */
	@Override
	public final void mouseClicked(MouseEvent event) {
		this.stylePanel.renameStyle();
	}
}

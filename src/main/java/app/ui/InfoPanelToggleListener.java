/*
 * Toggles the info panel's table visibility on each header click and swaps the arrow glyph to
 * match, keeping label and state in step.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class InfoPanelToggleListener extends MouseAdapter {
	private InfoPanel2 panel;

	InfoPanelToggleListener(InfoPanel2 infoPanel2) {
		this.panel = infoPanel2;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		if (this.panel.tablePanel.isVisible()) {
			this.panel.tablePanel.setVisible(false);
			this.panel.toggleLabel.setText("\uf0d7");
			return;
		}
		this.panel.tablePanel.setVisible(true);
		this.panel.toggleLabel.setText("\uf0d8");
	}
}

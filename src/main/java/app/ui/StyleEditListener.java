/*
 * A click calls StylePanel.openEditor, which schedules the editor dialog for the selected style on
 * the event thread.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StyleEditListener extends MouseAdapter {
	private StylePanel stylePanel;

	StyleEditListener(StylePanel stylePanel) {
		this.stylePanel = stylePanel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		this.stylePanel.openEditor();
	}
}

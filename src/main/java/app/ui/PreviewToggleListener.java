/*
 * Shows or hides the preview scroll pane on each click and revalidates the content panel so the
 * layout adjusts. The label's glyph is swapped to match the new state.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PreviewToggleListener extends MouseAdapter {
	private TransDialog owner;

	PreviewToggleListener(TransDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		owner.previewScroll.setVisible(!owner.previewScroll.isVisible());
		owner.contentPanel.revalidate();
		if (owner.previewScroll.isVisible()) {
			owner.previewToggleLabel.setText("\uf0da");
		} else {
			owner.previewToggleLabel.setText("\uf0d9");
		}

	}
}

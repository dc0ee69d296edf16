package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Calls refreshFields() on the TransDialog panel when clicked.
 */
final class RefreshClickListener extends MouseAdapter {
	private TransDialog panel;

	RefreshClickListener(TransDialog panel) {
		this.panel = panel;
	}

	/**
	 * Delegates to refreshFields on every click, whatever the click count.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		panel.refreshFields();
	}
}

package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Calls reset() on the TransDialog panel when clicked.
 */
final class ResetClickListener2 extends MouseAdapter {
	private TransDialog panel;

	ResetClickListener2(TransDialog panel) {
		this.panel = panel;
	}

	/**
	 * Calls reset on every click, whatever the click count or button.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		panel.reset();
	}
}

/*
 * Watches clicks on the glow panel and shows its hidden glow checkbox only when the click count is
 * exactly five, so counts of four or six do nothing.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Reveals Glow Checkmark on 5 click
 *
 */
@SuppressWarnings("serial")
final class RevealGlowListener extends MouseAdapter {
	private StylePanel2 panel;
	
	
	RevealGlowListener(StylePanel2 stylePanel) {
		panel = stylePanel ;
	}

	@Override
	public final void mouseClicked(MouseEvent paramMouseEvent) {
		if (paramMouseEvent.getClickCount() == 5) {
			panel.revealGlowCheck(true);
		}
	}
}

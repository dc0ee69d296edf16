/*
 * A double-click, exactly two counted clicks, on the height slider puts it back to 100, its
 * starting value.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

@SuppressWarnings("serial")
final class HeightResetListener extends MouseAdapter {

	private StylePanel2 panel;

	HeightResetListener(StylePanel2 stylePanel) {
		panel = stylePanel;
	}

	@Override
	public final void mouseClicked(MouseEvent paramMouseEvent) {
		if (paramMouseEvent.getClickCount() == 2) {
			panel.heightSlider.setValue(100.0F);
		}
	}
}

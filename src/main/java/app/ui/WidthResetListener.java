/*
 * A double-click, a click count of exactly two, on the width slider resets it to 100, its starting
 * value.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

@SuppressWarnings("serial")
final class WidthResetListener extends MouseAdapter {

	private StylePanel2 panel;
	WidthResetListener(StylePanel2 stylePanel) {
		panel = stylePanel;
	}
	@Override
	public final void mouseClicked(MouseEvent paramMouseEvent) {
		if (paramMouseEvent.getClickCount() == 2) 
		{
			panel.widthSlider.setValue(100);
		}
	}
}

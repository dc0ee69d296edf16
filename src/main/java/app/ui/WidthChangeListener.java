/*
 * Writes the width slider's value into the style's horizontal scale when a style is set and none
 * is being loaded.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("all")
final class WidthChangeListener implements ChangeListener {
	
	private StylePanel2 panel;
	
	WidthChangeListener(StylePanel2 stylePanel) {
		panel = stylePanel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		if (panel.updating || panel.getStyle() == null) {
			return;
		}
		
		// A zero on the slider is stored as 1, so 0 saves 1 while 120 saves 120.
		if (panel.widthSlider.getValue() == 0.0F) {
			panel.getStyle().setScaleX(1.0F);
		} 
		else {
			panel.getStyle().setScaleX(panel.widthSlider.getValue());
		}
	}

}

/*
 * Writes the height slider's value into the style's vertical scale when no style load is in
 * progress and a style is set.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("all")
final class HeightChangeListener implements ChangeListener {
	private StylePanel2 panel;
	
	HeightChangeListener(StylePanel2 stylePanel) {
		panel = stylePanel;
	}
	@Override
	public final void stateChanged(ChangeEvent e) {

		if (panel.updating || panel.getStyle() == null) {
			return;
		}
		// A zero on the slider is stored as 1 instead, so a value of 0 is saved as 1 while 150 is
		// saved as 150.
		if (panel.heightSlider.getValue() == 0.0F) {
			panel.getStyle().setScaleY(1.0F);
		} else {
			panel.getStyle().setScaleY(panel.heightSlider.getValue());
		}

	}
}

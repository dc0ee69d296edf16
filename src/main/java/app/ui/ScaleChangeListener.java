/*
 * Copies the scale slider's integer value into the bound style's spacing each time the slider
 * changes.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Scale slider sets the character spacing of the style
 */
@SuppressWarnings("all")
final class ScaleChangeListener implements ChangeListener {

	private StylePanel2 panel;

	ScaleChangeListener(StylePanel2 stylePanel) {
		panel = stylePanel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// Returns while the panel's updating flag is set or no style is bound; without the null
		// check, getStyle().setSpacing would throw.
		if (panel.updating || panel.getStyle() == null) {
			return;
		}
		panel.getStyle().setSpacing(panel.scaleSlider.getIntValue());
	}

}

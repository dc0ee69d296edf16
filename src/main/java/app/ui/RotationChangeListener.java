/*
 * Writes the rotation slider's value to the style's angle, skipped while setStyle fills the
 * controls or when no style is set.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("all")
final class RotationChangeListener implements ChangeListener {
	private StylePanel2 panel;

	RotationChangeListener(StylePanel2 stylePanel) {
		panel = stylePanel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {

		if (panel.updating || panel.getStyle() == null) {
			return;
		}
		panel.getStyle().setAngle(panel.rotationSlider.getValue());
	}

}

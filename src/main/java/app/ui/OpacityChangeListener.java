/*
 * Writes the opacity slider's integer value to the style's right margin, skipping that while a
 * style is loading or none is set.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("all")
final class OpacityChangeListener implements ChangeListener {

	private StylePanel2 panel;

	OpacityChangeListener(StylePanel2 stylePanel) {
		panel = stylePanel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {

		if (panel.updating || panel.getStyle() == null) {
			return;
		}
		panel.getStyle().setMarginR(panel.opacitySlider.getIntValue());
	}

}

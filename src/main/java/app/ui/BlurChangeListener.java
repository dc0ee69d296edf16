/*
 * Copies the blur slider's integer value into the edited style's vertical margin, skipping it
 * while the panel is loading a style or has none.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Blur Change Listener Takes Vertical Margin
 */
@SuppressWarnings("all")
final class BlurChangeListener implements ChangeListener {

	private StylePanel2 panel;

	BlurChangeListener(StylePanel2 stylePanel) {
		panel = stylePanel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		if (panel.updating || panel.getStyle() == null) {
			return;
		}
		panel.getStyle().setMarginV(panel.blurSlider.getIntValue());
	}

}

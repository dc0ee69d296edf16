package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// When opacity slider is changed
final class RepaintChangeListener implements ChangeListener {
	private WatermarkDialog dialog;
	
	RepaintChangeListener(WatermarkDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Opacity is read only at paint time, so a repaint is all a change needs.
	 */
	@Override
	public final void stateChanged(ChangeEvent e) {
		// repaint to apply the new opacity
		this.dialog.preview.repaint();
	}
}

package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The crop slider: percentage cut off the top and the bottom of every snapshot.
 */
final class MarkRegistry implements ChangeListener {
	private SnapshotDialog dialog;

	MarkRegistry(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		dialog.cropRatio = dialog.cropSlider.getValue() / 100.0F;
		dialog.cropValueLabel.setText(dialog.cropSlider.getValue() + "%");
		dialog.refreshPreview();
	}
}

package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The scale slider of the snapshot dialog: the share of each not-in-full snapshot that the long snapshot shows.
 */
final class ModalDialog implements ChangeListener {
	private SnapshotDialog dialog;

	ModalDialog(SnapshotDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		dialog.unselectedScale = dialog.scaleSlider.getValue() / 100.0F;
		dialog.scaleValueLabel.setText(dialog.scaleSlider.getValue() + "%");
		dialog.refreshPreview();
	}
}

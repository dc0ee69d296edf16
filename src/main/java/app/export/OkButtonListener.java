/*
 * Commits the dialog on OK. It stores the slider value in the static field for the active rate
 * mode, stores the preset, sets mode to 0 to mark confirmation, and then disposes the dialog.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener {

	private ExportSettingsDialog owner;

	OkButtonListener(final ExportSettingsDialog dialog) {
		owner = dialog;
	}


	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (owner.crfRadio.isSelected()) {
			ExportSettingsDialog.crfValue = owner.crfSlider.getValue();
		} else {
			ExportSettingsDialog.abrValue = owner.crfSlider.getIntValue();
		}

		ExportSettingsDialog.presetValue = owner.presetSlider.getIntValue();
		owner.mode = 0;
		owner.dispose();
	}

}

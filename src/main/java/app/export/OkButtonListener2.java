package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK: with a valid size, marks the dialog confirmed and closes it.
 */
final class OkButtonListener2 implements ActionListener {
	private EncodeSettingsDialog owner;

	OkButtonListener2(EncodeSettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (EncodeSettingsDialog.validateResolution(owner)) {
			EncodeSettingsDialog.resetResolutionMode(owner, 0);
			owner.dispose();
		}
	}
}

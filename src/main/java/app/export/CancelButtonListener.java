/*
 * Closes the export settings dialog on Cancel without storing any slider values or changing its
 * mode.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

	private ExportSettingsDialog owner;

	CancelButtonListener(final ExportSettingsDialog dialog) {
		owner = dialog;
	}


	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.dispose();
	}


}

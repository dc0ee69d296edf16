/*
 * Refreshes the quality slider's hint on every change by calling updateLabel on the owning dialog.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QualityChangeListener implements ChangeListener {

	private ExportSettingsDialog owner;

	QualityChangeListener(final ExportSettingsDialog dialog) {
		owner = dialog;
	}


	@Override
	public final void stateChanged(final ChangeEvent event) {
		owner.updateLabel();
	}

}

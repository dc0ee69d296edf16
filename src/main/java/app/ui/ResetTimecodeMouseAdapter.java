/*
 * Any click on the start-timecode label resets the field to 00:00:00:00; the timecode is validated
 * again only on export.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResetTimecodeMouseAdapter extends MouseAdapter {

	private ExportSettingsDialog dialog;

	ResetTimecodeMouseAdapter(ExportSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		this.dialog.startTimecodeField.setText("00:00:00:00");
	}

}

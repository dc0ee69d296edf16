/*
 * Confirms a VideoExportDialog by setting its selection to 0 and then disposing it, which ends the
 * modal wait.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmListener implements ActionListener {
	
	private VideoExportDialog dialog;
	
	ConfirmListener(VideoExportDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.resetSelection(0);
		dialog.dispose();
	}
	
}

/*
 * Closes the EncodeDialog only when validateResolution accepts it, calling resetMode with 0 first;
 * if validation fails, nothing changes and the dialog stays open.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
	
	private EncodeDialog dialog;
	
	OkActionListener(EncodeDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (EncodeDialog.validateResolution(dialog)) {
			EncodeDialog.resetMode(dialog, 0);
			dialog.dispose();
		}
	}
	
}

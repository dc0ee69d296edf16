package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	
	private VideoExportDialog dialog;
	
	CancelListener(VideoExportDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
	
}

package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// This action listener is the handler for cancel button
final class CancelListener3 implements ActionListener {
	private WatermarkDialog dialog;

	CancelListener3(WatermarkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Disposes without touching ProjectState, so the stored watermark settings stay as they
		// were.
		this.dialog.dispose();
	}
}

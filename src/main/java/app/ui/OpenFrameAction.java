/*
 * Debug-window button action that opens a countdown dialog and then disposes the debug window that
 * hosted the button.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFrameAction implements ActionListener {

	private DebugToolDialog window;

	OpenFrameAction(DebugToolDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		CountdownDialog dialog = new CountdownDialog();
		dialog.setVisible(true);
		this.window.dispose();
	}
}

/*
 * Debug-window button action that shows a new statistics dialog and then disposes the debug window
 * it came from.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPanelAction implements ActionListener {

	private DebugToolDialog window;

	OpenPanelAction(DebugToolDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		StatsDialog dialog = new StatsDialog();
		dialog.setVisible(true);
		this.window.dispose();
	}
}

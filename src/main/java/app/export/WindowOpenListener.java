/*
 * Calls EncodeDialog.loadMediaInfo when the dialog's window is first made visible, rather than
 * during construction.
 */
package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowOpenListener extends WindowAdapter {
	
	private EncodeDialog dialog;
	
	WindowOpenListener(EncodeDialog parent) {
		this.dialog = parent;
	}

	@Override
	public final void windowOpened(WindowEvent e) {
		EncodeDialog.loadMediaInfo(dialog);
	}
	
}

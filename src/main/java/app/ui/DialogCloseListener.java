/*
 * Clears the dialog's text area as soon as the user starts closing the window, so the window is
 * left holding no file text.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
	private TextFileDialog target;

	DialogCloseListener(TextFileDialog texfileDialog) {
		super();
		this.target = texfileDialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		target.textArea.setText("");
	}
}

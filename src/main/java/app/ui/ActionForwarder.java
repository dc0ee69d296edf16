/*
 * Forwards every action event it receives to the text file dialog's chooseFile method, adding no
 * logic of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder implements ActionListener {
	private TextFileDialog target;

	ActionForwarder(TextFileDialog texfileDialog) {
		target = texfileDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		target.chooseFile();
	}
}

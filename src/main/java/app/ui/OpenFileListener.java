/*
 * Open button handler that has PairTextDialog show its file chooser again and reload the text when
 * a valid file is picked.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFileListener implements ActionListener {
	private PairTextDialog owner;
	
	OpenFileListener(PairTextDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		owner.chooseFile();
	}
}

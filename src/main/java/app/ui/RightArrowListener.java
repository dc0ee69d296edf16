/*
 * Chooses the right side's timing: marks the left button with an arrow, disables it, and opens the
 * left text area for editing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RightArrowListener implements ActionListener {

	private TimeAxisSyncDialog owner;

	RightArrowListener(TimeAxisSyncDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.firstTrackButton.setText("→");
		owner.firstTrackButton.setEnabled(false);
		owner.firstTextArea.setEnabled(true);
	}
}

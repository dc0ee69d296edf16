package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the left side's timing: marks the right button with an arrow, disables it, and opens the
 * right text area for editing.
 */
final class LeftArrowListener implements ActionListener {

	private TimeAxisSyncDialog owner;

	LeftArrowListener(TimeAxisSyncDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.secondTrackButton.setText("←");
		owner.secondTrackButton.setEnabled(false);
		owner.secondTextArea.setEnabled(true);
	}
}

/*
 * Disposes of the owning track-select dialog on any action, calling nothing else on it, so its
 * result field stays as it was.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

	private TrackSelectDialog owner;

	CancelButtonListener(TrackSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}

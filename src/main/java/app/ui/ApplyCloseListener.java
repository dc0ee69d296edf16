/*
 * Applies the owning timeline dialog's pending split, then disposes of that dialog when the action
 * fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyCloseListener implements ActionListener {

	private TimelineDialog owner;

	ApplyCloseListener(TimelineDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.applySplit();
		owner.dispose();
	}
}

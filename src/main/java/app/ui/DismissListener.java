/*
 * Disposes of the owning timeline dialog on any action, without the applySplit call that
 * ApplyCloseListener makes first.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissListener implements ActionListener {

	private TimelineDialog owner;

	DismissListener(TimelineDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}

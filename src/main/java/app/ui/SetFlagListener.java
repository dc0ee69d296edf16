/*
 * Sets the static TaskControl.halt flag to true, then disposes the debug dialog that holds the
 * button.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import control.TaskControl;

final class SetFlagListener implements ActionListener {
	private DebugToolDialog owner;
	SetFlagListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		TaskControl.halt = true;
		owner.dispose();
		
	}
}

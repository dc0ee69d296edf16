/*
 * Asks the shared player instance's output to quit, then disposes the debug tool dialog that holds
 * the button.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.player.Player;

final class ExitPlayerListener implements ActionListener {
	private DebugToolDialog owner;
	ExitPlayerListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Player.getInstance().getOutput().quit();
		owner.dispose();			
	}
}

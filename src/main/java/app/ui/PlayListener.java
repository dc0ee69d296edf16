/*
 * Play button action for KaraokeDialog: jumps to the subtitle being edited through jumpToBlock,
 * and does nothing when no subtitle is set.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlayListener implements ActionListener {
	
	private KaraokeDialog owner;
	
	PlayListener(KaraokeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		
		if (owner.subtitle != null) {
			owner.subtitle.jumpToBlock();
		}
	}	
}

/*
 * Flips the player between playing and stopped on each mouse click by writing back the negation of
 * its current state.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.player.Player;

@SuppressWarnings("serial")
final class TogglePlaybackListener extends MouseAdapter {

	TogglePlaybackListener(PlaybackControlPanel buttonBarPanel) {}

	@Override
	public final void mouseClicked(MouseEvent arg0) {
		Player.getInstance().setPlaying(!Player.getInstance().isPlaying());
	}

}

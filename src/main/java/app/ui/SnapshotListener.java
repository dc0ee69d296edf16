/*
 * When the player is ready, saves a PNG screenshot of its output to the documents directory. The
 * debug dialog is disposed either way.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.player.Player;
import app.subtitle.AppUtils;

final class SnapshotListener implements ActionListener {
	private DebugToolDialog owner;
	SnapshotListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (Player.getInstance().isReady()) {
			// The millisecond timestamp in the name keeps successive snapshots from overwriting
			// each other.
			File file = new File(AppUtils.getDocumentsDirectory(),
					"PlayerSnapshot-" + System.currentTimeMillis() + ".png");
									
			Player.getInstance().getOutput().screenshot(file.getAbsolutePath(), true);
		}
		owner.dispose();
	}	
}

/*
 * Disposes the debug dialog first, then asks the main class to export with the "video-av1-ffmpeg"
 * type.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class Av1EncodeListener implements ActionListener {
	private DebugToolDialog owner;
	Av1EncodeListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispose();
		DaltaNix.exportByType("video-av1-ffmpeg");
	}
}

/*
 * Requests a "video-playground-ffmpeg" export from the main class and disposes the debug dialog
 * afterward, the reverse of the AV1 and hardware export buttons.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class PlaygroundFfmpegListener implements ActionListener {
	private DebugToolDialog owner;
	PlaygroundFfmpegListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		DaltaNix.exportByType("video-playground-ffmpeg");
		owner.dispose();
		
	}
}

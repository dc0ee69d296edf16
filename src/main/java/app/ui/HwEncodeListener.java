/*
 * Disposes the debug dialog first, then asks the main class to export with the "video-ffmpeg-hw"
 * type.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class HwEncodeListener implements ActionListener {
	private DebugToolDialog owner;
	HwEncodeListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispose();
		DaltaNix.exportByType("video-ffmpeg-hw");
	}
}

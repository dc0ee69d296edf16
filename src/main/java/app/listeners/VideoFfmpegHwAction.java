/*
 * Menu action that exports with its fixed type key and, unlike the gated video actions, makes no
 * FeatureGate check first.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class VideoFfmpegHwAction implements ActionListener {

	
	VideoFfmpegHwAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		DaltaNix.exportByType("video-ffmpeg-hw");
	}

}

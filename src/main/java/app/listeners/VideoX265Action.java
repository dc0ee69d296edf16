/*
 * Menu action that exports using its fixed type key with no FeatureGate check; the MainFrame
 * argument is not kept.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class VideoX265Action implements ActionListener {

	
	VideoX265Action(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		DaltaNix.exportByType("video-x265-ffmpeg");
		
	}

}

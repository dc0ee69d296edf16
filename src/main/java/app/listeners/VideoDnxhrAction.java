/*
 * Menu action that exports using its fixed export type key, gated on FeatureGate activation and
 * then on the license check.
 */
package app.listeners;

import app.ui.MainFrame;

import app.license.FeatureGate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class VideoDnxhrAction implements ActionListener {

	
	VideoDnxhrAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// Because of short-circuit evaluation, the license is checked only after activation
		// succeeds.
		if (FeatureGate.isActivated(true) && FeatureGate.isLicensed(true)) {
			DaltaNix.exportByType("video-dnxhr-ffmpeg");
		}
	}

}

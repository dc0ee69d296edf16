/*
 * Starts a new StreamExtractThread for the panel's file, passing the names showAction stored on
 * the title label and the action button, in that order.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.StreamExtractThread;

final class LaunchActionListener implements ActionListener {
	private InfoPanel2 panel;

	LaunchActionListener(InfoPanel2 infoPanel2) {
		this.panel = infoPanel2;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		new StreamExtractThread(this.panel.file, this.panel.infoLabel.getName(), this.panel.actionButton.getName()).start();
	}
}

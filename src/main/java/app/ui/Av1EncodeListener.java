package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class Av1EncodeListener implements ActionListener {
	private MainFrame owner;
	Av1EncodeListener(MainFrame owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispose();
		DaltaNix.getInstance();
		DaltaNix.exportByType("video-av1-ffmpeg");
	}
}

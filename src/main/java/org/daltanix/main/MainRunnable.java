package org.daltanix.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import app.player.Player;
import app.player.PlayerBackend;
import app.settings2.AppSettings;
import app.timecode.BlockTimeline;
import app.ui.MainFrame;
import app.ui.StatusPopup;

/**
 * Runs on the EDT after DaltaNix.main has set up the look and the settings:
 * builds the main window, starts the player backend chosen in the settings
 * and hands the rest of the start to the StartupThread.
 */
final class MainRunnable implements Runnable {

	MainRunnable() {
	}

	public final void run() {
		DaltaNix.mainFrame = new MainFrame();
		// the frame does nothing on close by itself: closing it asks to save and quits
		DaltaNix.mainFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				DaltaNix.getInstance().confirmQuit();
			}
		});
		DaltaNix.statusPanel = new StatusPopup();
		DaltaNix.mainFrame.setVisible(true);
		BlockTimeline.getInstance().addTimeObserver(new PlaybackObserver());
		Player.getInstance().setMode(PlayerBackend.valueOf(AppSettings.getInstance().getPlayerType()));
		new StartupThread().start();
	}
}

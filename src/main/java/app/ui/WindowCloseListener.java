/*
 * Runs when KaraokeDialog closes, either through dispose or through the close box. It removes the
 * dialog from both observer sources so update is no longer called on it, then starts a
 * DelayedGcThread with 2.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import app.settings2.SettingsStore;
import app.subtitle.DelayedGcThread;
import app.timecode.BlockTimeline;

final class WindowCloseListener extends WindowAdapter {
	
	private KaraokeDialog owner;
	
	WindowCloseListener(KaraokeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void windowClosed(WindowEvent arg0) {
		SettingsStore.getInstance().deleteObserver(owner);
		BlockTimeline.getInstance().removeTimeObserver(owner);		
		DelayedGcThread gc = new DelayedGcThread(2);
		gc.start();
	}	
}

/*
 * Keeps the timeline view in step with playback and ends playback at the end of the media. Each
 * update while playing does two things. First, if realtime scrolling or Caps Lock is on, it shifts
 * the scroll bar by how far the playhead moved. Otherwise, with auto scroll, it starts an
 * AutoScrollThread once the playhead passes the visible width. lastPlayTime links one update to
 * the next and goes back to -1 whenever the player is stopped.
 */
package org.daltanix.main;

import app.animation.AutoScrollThread;
import app.player.Player;
import app.settings2.AppSettings;
import app.timecode.BlockTimeline;
import app.ui.TimelinePanel;
import util.SubtitleExporter;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Scrolls the timeline along with playback and stops playback at its end.
 */
public final class PlaybackObserver implements Observer {

	/**
	 * These hold the converted playhead positions from the last two updates. ScrollOffsetTask
	 * reads them later on the Swing event thread.
	 */
	int previousPosition = 0;
	int currentPosition = 0;
	
	/**
	 * Counts auto-scroll updates. The visibility check runs when the count reaches 5, then the
	 * count resets to 0.
	 */
	private int tickCount = 0;
	/**
	 * A value of -1 means there was no earlier playing update, so the first update after playback
	 * starts skips realtime scrolling.
	 */
	private long lastPlayTime = -1;
	
	public final void update(Observable observable, Object object) {
		
		if (Player.getInstance().isPlaying()) {
			
			if ((AppSettings.getInstance().getScrollRealtime() || Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK))
					&& lastPlayTime != -1) {

				// If these come out as 400 and 410, ScrollOffsetTask adds 10 to the scroll bar
				// value.
				previousPosition = SubtitleExporter.msToFrame(lastPlayTime);
				currentPosition = SubtitleExporter.msToFrame(BlockTimeline.getInstance().getCurrentTime());

				SwingUtilities.invokeLater(new ScrollOffsetTask(this));

			} 
			else if (AppSettings.getInstance().getScrollAuto()) {

				// Only check every fifth update, unless getPlayheadByPlayer() is set.
				if (AppSettings.getInstance().getPlayheadByPlayer()) {
					// With the playhead driven by the player, every update counts as the fifth, so
					// the check runs each time.
					tickCount = 5;
				} else {
					tickCount++;
				}

				if (tickCount >= 5) {

					int offset = TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().getValue();

					// Scroll when the playhead has moved past the visible area.
					if (SubtitleExporter.msToFrame(BlockTimeline.getInstance().getCurrentTime()) > offset + TimelinePanel
							.getInstance().getScrollPane().getWidth()) {
						if (AutoScrollThread.enabled && !AutoScrollThread.running) {
							// The target is 100 before the playhead. The thread starts only when
							// auto scroll is enabled and no scroll thread is running.
							AutoScrollThread autoScrollThread = new AutoScrollThread(SubtitleExporter.msToFrame(
									BlockTimeline.getInstance().getCurrentTime()) - 100);
							autoScrollThread.start();
						}
					}

					tickCount = 0;
				}
			}

			if (Player.getInstance().getDuration() > 0) {
				if (BlockTimeline.getInstance().getCurrentTime() >= Player.getInstance().getDuration()) {
					// Setting the duration to -1 disables this check until a positive duration is
					// set again.
					Player.getInstance().setDuration(-1);
					Player.getInstance().setPlaying(false);
				}
			}

			// Stop at the end of the source.
			if (!(ProjectState.getInstance().getSource() == null || ProjectState.getInstance().getSource().getDuration() == -1)) {
				// Reaching the source duration stops playback. In mode 0 with auto reset on, the
				// playhead and scroll bar also return to 0.
				if (BlockTimeline.getInstance().getCurrentTime() >= ProjectState.getInstance().getSource().getDuration()) {
					Player.getInstance().setPlaying(false);
					if (PreferenceHolder.getInstance().getMode() == 0) {
						if (AppSettings.getInstance().getPlayheadAutoReset()) {
							BlockTimeline.getInstance().setCurrentTime(0);
							SwingUtilities.invokeLater(new ScrollResetTask(this));
						}
					}
				}
			}

			// This is stored after the stop checks, so the next update measures movement from this
			// time.
			lastPlayTime = BlockTimeline.getInstance().getCurrentTime();
		} 
		else {
			lastPlayTime = -1;
		}
	} // end update

}

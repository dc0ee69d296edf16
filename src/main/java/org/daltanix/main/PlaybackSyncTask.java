/*
 * Timer task that advances the timeline clock on each tick by 64 ms scaled by play rate. It snaps
 * the clock to a pending seek target that is over 610 ms away and cancels itself once playback
 * stops.
 */
package org.daltanix.main;

import app.player.Player;
import app.timecode.BlockTimeline;

import java.util.TimerTask;

final class PlaybackSyncTask extends TimerTask {
	private PlaybackTimer timer;

	PlaybackSyncTask(PlaybackTimer playbackTimer) {
		this.timer = playbackTimer;
	}

	public final void run() {
		if (!Player.getInstance().isPlaying()) {
			System.out.println("[Player] Paused");
			cancel();
			return;
		}
		// For example, at 1000 ms and rate 1.5 the new time is 1000 + 96 = 1096.
		timer.currentTime = BlockTimeline.getInstance().getCurrentTime() + (int) (64.0F * Player.getInstance().getPlayRate());
		if (Player.getInstance().getSeekTarget() >= 0 && Math.abs(timer.currentTime - Player.getInstance().getSeekTarget()) > 610)// sync
		{
			BlockTimeline.getInstance().setCurrentTime(Player.getInstance().getSeekTarget());
			Player.getInstance().clearSeekTarget();
			System.err.println("[Player] Fix time");
			return;
		}
		BlockTimeline.getInstance().setCurrentTime(timer.currentTime);
	}
}

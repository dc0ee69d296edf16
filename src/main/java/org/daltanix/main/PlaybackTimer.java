/*
 * Timer that always drives playback with a PlaybackSyncTask every 64 ms, ignoring whatever task
 * and timing callers pass.
 */
package org.daltanix.main;

import java.util.Timer;
import java.util.TimerTask;

public final class PlaybackTimer extends Timer {
	/**
	 * Written by PlaybackSyncTask on each tick.
	 */
	long currentTime = 0;

	public PlaybackTimer() {
	}

	// 忽略传入的任务与间隔，固定以 64ms 周期同步播放时间
	public final void scheduleAtFixedRate(TimerTask task, long delay, long period) {
		super.scheduleAtFixedRate(new PlaybackSyncTask(this), 64L, 64L);
	}
}

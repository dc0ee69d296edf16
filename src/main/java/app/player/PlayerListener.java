package app.player;

/**
 * Playback callbacks; the player's reader threads call them from background threads.
 */
public interface PlayerListener {
	/** 播放空闲 */
	public void onIdle();
	
	public void onPauseChanged(boolean paused);
	
	public void onPositionChanged(long pos);
	
	public void onSpeedChanged();
	
	public void onSeekStart();
	
	public void onSeekEnd();
	
	public void onSubtitle(String msg);
}

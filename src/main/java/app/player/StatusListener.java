package app.player;

public interface StatusListener {
	/**
	 * 初始化成功与否。
	 * 
	 * @param error 错误消息。若成功则为空。
	 */
	public void onInitialized(String error);
	/**
	 * Called with a message when the process fails to start, the pipe fails to open, or mpv never
	 * reports IPC.
	 */
	public void onError(String error);
}

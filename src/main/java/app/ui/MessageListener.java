package app.ui;

/**
 * Receiver of the MessageSink: the subtitle preview under the player shows the text sent
 * to it and the blocks the playhead is in.
 */
public interface MessageListener {
	void onMessage(String message);

	void onBlockChanged(TimelineBlock block);

	void onBlockRemoved(TimelineBlock block);

	void remove(TimelineBlock block);

	void clearAll(String text);

	void onReset();
}

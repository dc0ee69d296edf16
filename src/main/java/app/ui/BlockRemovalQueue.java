package app.ui;

import java.util.ArrayList;

/**
 * Collects blocks for removal so that many requests cost one batch instead of one removal each.
 */
final class BlockRemovalQueue {
	// queue for blocks to delete
	static ArrayList blocks = new ArrayList();
	static Thread flushThread = null;
	/**
	 * Queues a block; the queued blocks are removed in one batch
	 * 300 milliseconds after the first one was queued
	 * */
	public static void queueBlock(TimelineBlock item) {
		// Only the first block of a batch starts a thread; later ones just join the list.
		if (flushThread == null) {
			flushThread = new BatchFlushThread();
			flushThread.start();
		}
		blocks.add(item);
	}
}

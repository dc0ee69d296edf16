/*
 * Runs on the Swing event thread, removing every queued block from the timeline panel, logging the
 * count, then emptying the queue.
 */
package app.ui;

final class BatchRemoveTask implements Runnable {
	BatchRemoveTask(BatchFlushThread updateThread) {
	}

	@Override
	public final void run() {
		for (Object o : BlockRemovalQueue.blocks) {
			TimelinePanel.getInstance().remove((TimelineBlock) o);
		}
		System.out.println("[Block] " + BlockRemovalQueue.blocks.size() + " blocks batch-removed");
		BlockRemovalQueue.blocks.clear();
	}
}

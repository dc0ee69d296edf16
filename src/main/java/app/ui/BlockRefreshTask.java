package app.ui;

import org.daltanix.main.MessageSink;

/**
 * EDT task that notifies the {@link org.daltanix.main.MessageSink} listener of
 * a changed block and repaints the block.
 */
final class BlockRefreshTask implements Runnable {

    private TimelineBlock block;

    /**
     * Constructs a new {@code BlockRefreshTask}.
     *
     * @param block the {@link TimelineBlock} to refresh
     */
    BlockRefreshTask(final TimelineBlock block) {
        this.block = block;
    }

    @Override
    public final void run() {
        // The listener is looked up when the task runs, so the one current at that moment receives
        // the change.
        MessageSink.getInstance().getListener().onBlockChanged(block);
        block.repaint();
    }
}

package app.ui;

import org.daltanix.main.MessageSink;

/**
 * EDT task that notifies the {@link org.daltanix.main.MessageSink} listener of
 * a removed {@link TimelineBlock} and repaints the block.
 */
final class BlockRemoveTask implements Runnable {

    private TimelineBlock block;

    /**
     * Constructs a new {@code BlockRemoveTask}.
     *
     * @param block the {@link TimelineBlock} that was removed
     */
    BlockRemoveTask(final TimelineBlock block) {
        this.block = block;
    }

    @Override
    public final void run() {
        // The listener is fetched at run time, and the removed block is still repainted after
        // notification.
        MessageSink.getInstance().getListener().onBlockRemoved(block);
        block.repaint();
    }
}

package app.ui;

import org.daltanix.main.MessageSink;

/**
 * EDT task that repaints the parent region of a {@link TimelineBlock} and
 * dispatches an update event to the {@link org.daltanix.main.MessageSink} if
 * the block is currently playing.
 */
final class BlockRepaintTask implements Runnable {

    private TimelineBlock block;

    /**
     * Constructs a new {@code BlockRepaintTask}.
     *
     * @param block the {@link TimelineBlock} to repaint
     */
    BlockRepaintTask(final TimelineBlock block) {
        this.block = block;
    }

    @Override
    public final void run() {
        // Without a parent nothing is repainted, but a playing block still notifies the listener.
        if (block.getParent() != null) {
            block.getParent().repaint(block.getX(), block.getY(), block.getWidth(), block.getHeight());
        }
        // Only a playing block reaches the listener; others just repaint their area in the parent.
        if (block.playing) {
            MessageSink.getInstance().getListener().onBlockChanged(block);
        }
    }
}

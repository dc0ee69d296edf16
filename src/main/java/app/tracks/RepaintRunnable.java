package app.tracks;

import app.ui.TimelinePanel;

/**
 * Simple runnable to redraw the timeline after an operation.
 */
final class RepaintRunnable implements Runnable
{
    /**
     * Constructor.
     */
    public RepaintRunnable() { }

    /** {@inheritDoc} */
    @Override
    public final void run() { TimelinePanel.getInstance().repaint(); }
}

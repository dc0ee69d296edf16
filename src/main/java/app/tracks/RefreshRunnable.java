package app.tracks;

import app.ui.TimelinePanel;

/**
 * Simple runnable to redraw the timeline after an operation.
 */
final class RefreshRunnable implements Runnable
{
    /**
     * Constructor.
     */
    public RefreshRunnable() { }

    /** {@inheritDoc} */
    @Override
    public final void run() { TimelinePanel.getInstance().repaintPanel( false ); }
}

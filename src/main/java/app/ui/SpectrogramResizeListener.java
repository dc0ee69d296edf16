/*
 * On each resize this records the time and re-lays the split handles. It starts a renderer unless
 * one is already running, and a running renderer simply keeps waiting past the new time.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class SpectrogramResizeListener extends ComponentAdapter
{
    private SpectrogramPanel panel;

    SpectrogramResizeListener(SpectrogramPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void componentResized(ComponentEvent e)
    {
        panel.lastResizeTime = System.currentTimeMillis();

        if (panel.rendering == false) new SpectrogramRenderer(panel).start();

        panel.layoutHandles();

    }

}

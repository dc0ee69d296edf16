/*
 * A Runnable that repaints the dialog's timeline, for code that schedules work as a Runnable.
 */
package app.ui;

final class RepaintTask implements Runnable
{
    private KaraokeDialog panel;

    RepaintTask(KaraokeDialog panel)
    {
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        panel.timeline.repaint();
    }

}

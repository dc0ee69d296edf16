/*
 * Runnable that calls repaintPanel(true) on the TimelinePanel given at construction, each time it
 * runs.
 */
package app.ui;

final class RepaintTask2 implements Runnable {
    private TimelinePanel timeline;

    RepaintTask2(TimelinePanel timeline) {
        this.timeline = timeline;
    }

    @Override
    public final void run() {
        timeline.repaintPanel(true);
    }
}

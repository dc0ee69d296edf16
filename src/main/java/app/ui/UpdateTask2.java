/*
 * Runnable that calls refreshLayout on the TimelinePanel given at construction, each time it runs.
 */
package app.ui;

final class UpdateTask2 implements Runnable {
    private TimelinePanel timeline;

    UpdateTask2(TimelinePanel timeline) {
        this.timeline = timeline;
    }

    @Override
    public final void run() {
        timeline.refreshLayout();
    }
}

/*
 * Runnable that repaints the shared timeline panel, passing false to repaintPanel.
 */
package app.ui;

final class UpdateTask implements Runnable {

    UpdateTask(TimeAxisDialog outer) {
    }

    @Override
    public final void run() {
        TimelinePanel.getInstance().repaintPanel(false);
    }
}

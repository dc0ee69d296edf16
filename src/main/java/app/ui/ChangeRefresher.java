/*
 * Forwards every change event it receives to the owning TimeAxisDialog's refreshCount method, so
 * the dialog's count is refreshed.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeRefresher implements ChangeListener {

    private TimeAxisDialog       outer;

    ChangeRefresher(TimeAxisDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        outer.refreshCount();
    }
}

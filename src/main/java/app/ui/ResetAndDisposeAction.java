/*
 * Action that resets the TimeAxisDialog and then disposes it, discarding instead of applying.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAndDisposeAction implements ActionListener {

    private TimeAxisDialog       outer;

    ResetAndDisposeAction(TimeAxisDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        outer.reset();
        outer.dispose();
    }
}

/*
 * Action that applies the TimeAxisDialog's alignment and only then disposes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeAction implements ActionListener {

    private TimeAxisDialog       outer;

    DisposeAction(TimeAxisDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        outer.applyAlignment();
        outer.dispose();
    }
}

/*
 * Swing action under the name undo that asks a shared UndoManager to undo the last edit.
 */
package app.subtitle;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

@SuppressWarnings("serial")
final class UndoAction extends AbstractAction {
    private final UndoManager undoManager;

    protected UndoAction(UndoManager um) {
        super("undo");
        this.undoManager = um;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        try {
            this.undoManager.undo();
        } catch (CannotUndoException e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}

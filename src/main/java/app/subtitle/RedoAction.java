/*
 * Swing action under the name redo that asks a shared UndoManager to redo the next edit.
 */
package app.subtitle;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

@SuppressWarnings("serial")
final class RedoAction extends AbstractAction {
    private final UndoManager undoManager;

    protected RedoAction(UndoManager um) {
        super("redo");
        this.undoManager = um;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        try {
            this.undoManager.redo();
        } catch (CannotRedoException e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}

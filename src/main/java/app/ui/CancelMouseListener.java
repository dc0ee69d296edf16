/*
 * Hides the character palette popup when its cancel control is released, clearing the input text,
 * its undo history and the edited block without applying anything.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelMouseListener extends MouseAdapter {

    private CharPalettePopup outer;

    CancelMouseListener(CharPalettePopup outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void mouseReleased(MouseEvent me) {
        outer.inputField.setText("");
        outer.undoManager.discardAllEdits();
        outer.target = null;
        
        outer.setVisible(false);
    }
}

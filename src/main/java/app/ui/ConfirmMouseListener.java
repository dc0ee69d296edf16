/*
 * Commits the palette popup's text as an undoable rename when its confirm control is released,
 * then clears and hides the popup.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.tracks.CommandHistory;
import app.tracks.NameCommand;

final class ConfirmMouseListener extends MouseAdapter {

    private CharPalettePopup outer;

    ConfirmMouseListener(CharPalettePopup outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void mouseReleased(MouseEvent me) {
        // The old text is read from the block before setText below overwrites it; a target must
        // have been set, otherwise getTarget returns null and this throws.
        NameCommand renameCommand = new NameCommand(outer.getTarget(), outer.getTarget().getText(false, null), outer.inputField.getText());
        CommandHistory.execute(renameCommand);
        
        outer.getTarget().setText(outer.inputField.getText());
        outer.inputField.setText("");
        outer.undoManager.discardAllEdits();
        outer.target = null;
        
        outer.setVisible(false);
    }
}

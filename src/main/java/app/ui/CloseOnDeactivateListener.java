/*
 * Hides the palette popup as soon as it loses activation, discarding the typed text, its undo
 * history and the target block without saving anything.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseOnDeactivateListener extends WindowAdapter{

	private CharPalettePopup outer;

	CloseOnDeactivateListener(CharPalettePopup outer) {
		super();
		this.outer = outer;
	}
	
	@Override
    public final void windowDeactivated(WindowEvent e) {
        outer.inputField.setText("");
        outer.undoManager.discardAllEdits();
        outer.target = null;
        
        outer.setVisible(false);
    }

}

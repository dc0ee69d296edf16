/*
 * Empties PairTextDialog's three text areas when the window is closed from its frame;
 * DISPOSE_ON_CLOSE then disposes it.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ClearOnCloseListener extends WindowAdapter {
	private PairTextDialog owner;
	
	ClearOnCloseListener(PairTextDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void windowClosing(WindowEvent ev) {
		owner.sourceText.setText("");
		owner.firstColumn.setText("");
		owner.secondColumn.setText("");
	}
}

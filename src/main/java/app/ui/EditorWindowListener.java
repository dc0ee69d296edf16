package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the list editor asks, like its undo button, before dropping the edits and going back to the main window. */
final class EditorWindowListener extends WindowAdapter {

	private ListEditor owner;

	EditorWindowListener(ListEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		new ResetConfirmListener(owner).actionPerformed(null);
	}
}

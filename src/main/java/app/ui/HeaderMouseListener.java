package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Right click on the list editor's table header opens the group filter (the same popup as the status bar link). */
final class HeaderMouseListener extends MouseAdapter {

	private ListEditor owner;

	HeaderMouseListener(ListEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			owner.columnChooser.setSelections(owner.columnVisible);
			owner.popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}

/*
 * On a click, asks the owning dialog's current entry to jump to its block; with no current entry
 * the click does nothing.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PlayClickListener extends MouseAdapter {

	private TransDialog owner;

	PlayClickListener(TransDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (owner.currentEntry != null) {
			owner.currentEntry.jumpToBlock();
		}
	}
}

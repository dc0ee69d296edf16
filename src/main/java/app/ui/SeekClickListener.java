/*
 * On a click, toggles the shared caption list at the current entry's start time, passing 500 as
 * the second argument; without a current entry nothing happens.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.timecode.CaptionList;

final class SeekClickListener extends MouseAdapter {

	private TransDialog owner;

	SeekClickListener(TransDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (owner.currentEntry != null) {
			CaptionList.getInstance().toggle(owner.currentEntry.startTime, 500);
		}
	}
}

/*
 * Timing-menu action that shows the first block in the owner's item list through the helper's
 * showEntry.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

import app.ui.TimelineBlock;

final class OpenFirstItemAction implements ActionListener {

	private TimingPopupMenu owner;
	
	OpenFirstItemAction(TimingPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// This assumes the owner's list is non-empty and its first element is a TimelineBlock;
		// otherwise get(0) or the cast throws.
		DaltaNix.getHelper().showEntry((TimelineBlock)this.owner.items.get(0));

	}

}

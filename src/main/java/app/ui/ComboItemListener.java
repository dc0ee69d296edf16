/*
 * Whenever a combo item becomes selected, selects the owning dialog's second radio button, so
 * picking a style switches the mode; deselection events are ignored.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboItemListener implements ItemListener {

	private TrackSelectDialog owner;

	ComboItemListener(TrackSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.secondRadio.setSelected(true);
		}
	}
}

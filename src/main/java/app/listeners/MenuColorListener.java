/*
 * Applies a color chosen from the popup menu to its selected items by setting the "color" style
 * property through the shared BlockTimeline instance.
 */
package app.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JMenuItem;

final class MenuColorListener implements ItemListener {
	
	private TimingPopupMenu resources;
	
	MenuColorListener(final TimingPopupMenu resources) {
		this.resources = resources;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Ignores item events while the menu's updating flag is set.
		if (resources.updating) {
			return;
		}
		if (e.getSource() instanceof JMenuItem) {
			// The white item sends null instead of a name; every other item's component name is
			// used as the color value.
			if (e.getSource().equals(resources.whiteItem)) {
				app.timecode.BlockTimeline.getInstance().applyStyleProperty(resources.items, "color", null);
			}
			else {
				final String color = ((JMenuItem) e.getSource()).getName();
				app.timecode.BlockTimeline.getInstance().applyStyleProperty(resources.items, "color", color);
			}
		}
	}
}

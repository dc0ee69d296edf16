/*
 * Item listener for TimingPopupMenu entries. When an entry becomes selected, it applies the "fade"
 * style property to the owner's blocks, using a value taken from the entry's name.
 */
package app.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JMenuItem;

import app.timecode.BlockTimeline;

final class FadeEffectListener implements ItemListener  {
	private TimingPopupMenu owner;
	
	FadeEffectListener(TimingPopupMenu owner) {	
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Events are ignored while the owner's updating flag is set, so they do not apply a style.
		if(this.owner.updating) return;
		
		// Deselection events are dropped; only the newly selected entry applies its value.
		if(e.getStateChange() == ItemEvent.SELECTED) {			
			if(e.getSource() instanceof JMenuItem) {				
				final JMenuItem item = (JMenuItem)e.getSource();
				// The value is the length of the item's component name; a three-character name
				// gives 3, so each entry's name must be set to a string of the wanted length.
				final int effect = item.getName().length();
				BlockTimeline.getInstance().applyStyleProperty(this.owner.items, "fade", effect);			
			}
		}			
	}

}

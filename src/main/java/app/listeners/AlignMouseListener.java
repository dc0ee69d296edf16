/*
 * On each mouse click, reads the anchor currently selected in the popup menu's alignment panel,
 * turns it into a numeric code and applies that code as the "align" style property to the menu's
 * selected items through the shared BlockTimeline instance. The panel state is read at click time
 * rather than stored.
 */
package app.listeners;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AlignMouseListener extends MouseAdapter {
	
	/**
	 * The popup menu supplies both the alignment panel and the list of items to restyle.
	 */
	private TimingPopupMenu resources;
	
	AlignMouseListener(final TimingPopupMenu resources) {
		this.resources = resources;
	}
	
	@Override
	public final void mouseClicked(MouseEvent event) {
		// Selected anchor maps to numpad-style codes: top row 7-9, middle 4-6, bottom 1-3
		switch (resources.alignPanel.getAlignment()) {
			case TL:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 7);
				break;
			case TM:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 8);
				break;
			case TR:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 9);
				break;
			case ML:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 4);
				break;
			case MM:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 5);
				break;
			case MR:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 6);
				break;
			case BL:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 1);
				break;
			case BM:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 2);
				break;
			case BR:
				app.timecode.BlockTimeline.getInstance()
						.applyStyleProperty(resources.items, "align", 3);
				break;
			// Any other alignment value sends nothing, so the items keep their current alignment.
			default:
				break;
		}
	}
}

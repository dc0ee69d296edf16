/*
 * Sets TextFileDialog's text area to FontRegistry.font16 while the large-font box is checked, and
 * back to font14, the font the area starts with, when the box is cleared.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import font.FontRegistry;

final class FontToggleListener implements ItemListener {
	private TextFileDialog owner;
	
	FontToggleListener(TextFileDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent ev) {
		if (ev.getStateChange() == ItemEvent.SELECTED) {
			owner.textArea.setFont(FontRegistry.font16);
		}
		else {
			owner.textArea.setFont(FontRegistry.font14);
		}		
	}
}

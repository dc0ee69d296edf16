/*
 * Makes TextFileDialog's text area editable and focused while the edit box is checked, and
 * read-only again when the box is cleared.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EditToggleListener implements ItemListener {
	private TextFileDialog owner;
	
	EditToggleListener(TextFileDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent ev) {
		if (ev.getStateChange() == ItemEvent.SELECTED) {
			owner.textArea.setEditable(true);
			owner.textArea.requestFocus();
		}
		else {
			owner.textArea.setEditable(false);
		}		
	}
}

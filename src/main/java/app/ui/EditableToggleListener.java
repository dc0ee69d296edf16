/*
 * Switches PairTextDialog's source text and both pair columns between editable and read-only. It
 * reads the check box's own state rather than the event's, and puts the caret at the start when
 * editing begins.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EditableToggleListener implements ItemListener {
	private PairTextDialog owner;
	
	EditableToggleListener(PairTextDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent ev) {
		if (owner.editCheckBox.isSelected()) {
			owner.sourceText.setEditable(true);
			owner.sourceText.setCaretPosition(0);
			owner.firstColumn.setEditable(true);
			owner.secondColumn.setEditable(true);
		}
		else {
			owner.sourceText.setEditable(false);
			owner.firstColumn.setEditable(false);
			owner.secondColumn.setEditable(false);
		}
	}
}

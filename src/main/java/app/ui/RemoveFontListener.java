/*
 * Removes every favourite selected in the dialog's favourites list from its backing model; with
 * nothing selected it returns without changing anything.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class RemoveFontListener implements ActionListener {
	private FontPickerDialog owner;
	RemoveFontListener(FontPickerDialog owner) { this.owner = owner; }

	@Override
	public final void actionPerformed(ActionEvent e) {
		FontPickerDialog dialog = owner;
		List<Object> selected = dialog.chosenList.getSelectedValuesList();
		if (selected == null || selected.size() == 0) return;
		
		for (Object value : selected) {
			dialog.chosenModel.removeElement(value);
		}
	}
}

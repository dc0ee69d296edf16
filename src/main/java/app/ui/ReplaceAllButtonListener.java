package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Replaces, in the text of every row the list editor shows, the find text taken as a regular expression (case as the option says). */
final class ReplaceAllButtonListener implements ActionListener {

	private ListEditor owner;

	ReplaceAllButtonListener(ListEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (owner.table.isEditing()) owner.table.getCellEditor().stopCellEditing();
		owner.replaceInRows(true);
	}
}

package app.ui;

import org.jdesktop.swingx.JXTable;

/** The list editor's table: only the text column (and what the editor unlocks) can be edited. */
final class EditorTable extends JXTable {

	private ListEditor owner;

	EditorTable(ListEditor owner) {
		super();
		this.owner = owner;
		setSortable(false);
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return convertColumnIndexToModel(column) == 5 && super.isCellEditable(row, column);
	}
}

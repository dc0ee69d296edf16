/*
 * Table model that reports every cell as non-editable, so the JTable offers no editing while code
 * can still change values through setValueAt.
 */
package app.ui;

import javax.swing.table.DefaultTableModel;

final class ReadOnlyTableModel extends DefaultTableModel {
	ReadOnlyTableModel(InfoPanel2 infoPanel2, Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}
}

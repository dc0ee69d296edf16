package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.settings2.SettingsStore;

/**
 * Text column of the list editor: Enter on a row opens its text for editing, Escape drops the edit;
 * the length-limit spinner sets the limit the text fields mark their length against.
 */
final class TextKeyListener extends KeyAdapter implements ChangeListener {

	private ListEditor owner;

	TextKeyListener(ListEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && owner.table.isEditing()) {
			owner.table.getCellEditor().cancelCellEditing();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource() == owner.table && !owner.table.isEditing()) {
			int row = owner.table.getSelectedRow();
			if (row >= 0) {
				owner.table.editCellAt(row, owner.table.convertColumnIndexToView(5));
				if (owner.table.getEditorComponent() != null) owner.table.getEditorComponent().requestFocusInWindow();
				e.consume();
			}
		}
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		SettingsStore.getInstance().setMinSize(Integer.parseInt(owner.delaySpinner.getValue().toString()));
		owner.table.repaint();
	}
}

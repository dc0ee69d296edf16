package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Search of the list editor: the search button and Enter in the search field filter the rows;
 * Escape or a click on the field's clear mark (its right end) empties the search and shows all rows.
 */
final class SearchButtonListener extends MouseAdapter implements ActionListener, KeyListener {

	private ListEditor owner;

	SearchButtonListener(ListEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.applyFilter();
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.applyFilter();
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			owner.searchField.setText("");
			owner.applyFilter();
		}
	}

	@Override
	public final void keyReleased(KeyEvent e) {}

	@Override
	public final void keyTyped(KeyEvent e) {}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getX() > owner.searchField.getWidth() - 20) {
			owner.searchField.setText("");
			owner.applyFilter();
		} else if (e.getX() < 22) {
			owner.applyFilter();
		}
	}
}

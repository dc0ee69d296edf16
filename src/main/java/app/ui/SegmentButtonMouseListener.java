/*
 * Handles clicks on a word button. The plus button ignores every click. A right click removes the
 * button from the owner's word panel. Any other click inserts the button's text into the
 * translation field at the caret.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.BadLocationException;

final class SegmentButtonMouseListener extends MouseAdapter {

	private SegmentButton button;

	SegmentButtonMouseListener(SegmentButton button) {
		this.button = button;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (button.getText().equals("<html>＋</html>")) {
			return;
		}
		if (e.getButton() == MouseEvent.BUTTON3) {
			button.owner.wordPanel.remove(button);
			// Revalidate and repaint are needed so the panel lays out again and the remaining
			// buttons redraw their position numbers.
			button.owner.wordPanel.revalidate();
			button.owner.wordPanel.repaint();
		} else {
			try {
				button.owner.translationField.getDocument().insertString(
						button.owner.translationField.getCaretPosition(),
						button.getText(), null);
			} catch (BadLocationException e1) {
			}
		}
	}
}

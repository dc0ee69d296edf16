/*
 * A click on the panel background sends focus to the timeline, so the note area loses focus and
 * saves its text.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FocusRequestListener extends MouseAdapter {

	FocusRequestListener(InfoPanel panel) {
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		TimelinePanel.getInstance().requestFocusInWindow();
	}
}

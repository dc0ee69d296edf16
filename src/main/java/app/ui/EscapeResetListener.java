/*
 * Lets Escape abandon edits in the note area by restoring the project title and handing focus to
 * the timeline.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.daltanix.main.ProjectState;

final class EscapeResetListener extends KeyAdapter {
	private InfoPanel panel;

	EscapeResetListener(InfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.VK_ESCAPE) {
			// The text is restored before focus moves, so NoteFocusListener's focusLost saves the
			// title back rather than the abandoned edit.
			panel.noteArea.setText(ProjectState.getInstance().getTitle());
			TimelinePanel.getInstance().requestFocusInWindow();
		}
	}
}

/*
 * Ties the note area's focus to editing. Gaining focus switches the area and its scroll pane to
 * the editor background. Losing focus restores the panel background and saves the text as the
 * project title.
 */
package app.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.daltanix.main.ProjectState;

final class NoteFocusListener implements FocusListener {
	private InfoPanel panel;

	NoteFocusListener(InfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusLost(FocusEvent event) {
		panel.noteArea.setBackground(ThemeColors.panelBackground);
		panel.noteScroll.setBackground(ThemeColors.panelBackground);
		ProjectState.getInstance().setTitle(panel.noteArea.getText());
	}

	@Override
	public final void focusGained(FocusEvent event) {
		panel.noteArea.setBackground(ThemeColors.editorBackground);
		panel.noteScroll.setBackground(ThemeColors.editorBackground);
	}
}

/*
 * A click sets the tool mode to 100, which ToolBarPanel.update treats as move, then returns
 * keyboard focus to the timeline panel.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.PreferenceHolder;

final class MoveToolListener extends MouseAdapter {
	MoveToolListener(ToolBarPanel toolbarPanel) {
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		PreferenceHolder.getInstance().setMode(100);
		TimelinePanel.getInstance().requestFocus();
	}
}

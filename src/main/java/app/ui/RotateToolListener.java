/*
 * A click sets the tool mode to 10, which ToolBarPanel.update treats as rotate, then returns
 * keyboard focus to the timeline panel.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.PreferenceHolder;

final class RotateToolListener extends MouseAdapter {
	RotateToolListener(ToolBarPanel toolbarPanel) {
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		PreferenceHolder.getInstance().setMode(10);
		TimelinePanel.getInstance().requestFocus();
	}
}

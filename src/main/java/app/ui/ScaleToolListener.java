/*
 * A click sets the tool mode to 11, which ToolBarPanel.update treats as scale, then returns
 * keyboard focus to the timeline panel.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.PreferenceHolder;

final class ScaleToolListener extends MouseAdapter {
	ScaleToolListener(ToolBarPanel toolbarPanel) {
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		PreferenceHolder.getInstance().setMode(11);
		TimelinePanel.getInstance().requestFocus();
	}
}

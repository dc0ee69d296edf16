/*
 * A click sets the tool mode to 0, which ToolBarPanel.update treats as select, then returns
 * keyboard focus to the timeline panel.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.PreferenceHolder;

final class SelectToolListener extends MouseAdapter {
	SelectToolListener(ToolBarPanel toolbarPanel) {
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		PreferenceHolder.getInstance().setMode(0);
		TimelinePanel.getInstance().requestFocus();
	}
}

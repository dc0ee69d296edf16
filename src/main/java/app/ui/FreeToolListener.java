/*
 * A click sets the tool mode to 2000, which ToolBarPanel.update treats as free edit, then returns
 * keyboard focus to the timeline panel.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.PreferenceHolder;

final class FreeToolListener extends MouseAdapter {
	FreeToolListener(ToolBarPanel toolbarPanel) {
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		PreferenceHolder.getInstance().setMode(2000);
		TimelinePanel.getInstance().requestFocus();
	}
}

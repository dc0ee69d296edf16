/*
 * On click, selects the timeline items of this panel's group, repaints the timeline and shows a
 * notice with how many items were selected.
 */
package app.ui2;

import app.ui.NoticeDialog;
import app.ui.TimelinePanel;
import lang.ButtonStrings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ShowCountListener extends MouseAdapter {

	ShowCountListener(GroupPanel groupPanel) {
		panel = groupPanel;
	}

	private GroupPanel panel;

	public final void mouseClicked(MouseEvent e) {
		int count = TimelinePanel.getInstance().selectByTrack(
				this.panel.groupIndex);
		TimelinePanel.getInstance().repaintPanel(false);

		NoticeDialog.showCentered(String.format(ButtonStrings.selectedCountFormat, count));
	}
}

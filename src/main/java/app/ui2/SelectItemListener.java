/*
 * When the group's radio button becomes selected, makes that group the default in GroupStore and
 * lightens the button text; on deselection only the text returns to the dark colour.
 */
package app.ui2;

import app.timecode.GroupStore;
import app.ui.ThemeColors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for selection change
 */
final class SelectItemListener implements ItemListener {

	SelectItemListener(GroupPanel groupPanel) {
		panel = groupPanel;
	}

	private GroupPanel panel;

	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			GroupStore.getInstance().setDefaultGroup(this.panel.groupIndex);
			this.panel.selectButton.setForeground(ThemeColors.frostWhite150);
		} else {
			this.panel.selectButton.setForeground(ThemeColors.surfaceDark);
		}
	}
}

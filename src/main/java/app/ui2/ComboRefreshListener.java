/*
 * Just before the profile combo opens, reloads its items from the style manager's names and puts
 * back the item that was selected, so the list is fresh but the choice is unchanged.
 */
package app.ui2;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listener for refreshing the profile list.
 */
final class ComboRefreshListener implements PopupMenuListener {

	ComboRefreshListener(GroupPanel groupPanel) {
		panel = groupPanel;
	}

	private GroupPanel panel;

	public final void popupMenuCanceled(PopupMenuEvent e) {
	}

	public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		String orgSelection = (String) this.panel.profileCombo
				.getSelectedItem();
		this.panel.reloadItems();
		this.panel.profileCombo.setSelectedItem(orgSelection);
	}
}

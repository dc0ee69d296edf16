/*
 * When the user picks a different profile for the group, stores the new name in GroupStore, runs
 * an ExternalCommand through the command history and starts a background project save.
 */
package app.ui2;

import app.timecode.GroupStore;
import app.tracks.CommandHistory;
import app.tracks.ExternalCommand;
import org.daltanix.main.SaveProjectThread;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ProfileSelectListener implements ItemListener {

	ProfileSelectListener(GroupPanel groupPanel) {
		panel = groupPanel;
	}

	private GroupPanel panel;

	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String groupName = (String) this.panel.profileCombo
					.getSelectedItem();
			// Reselecting the stored name, as setGroup and the popup refresh do, is skipped, so no
			// command or save happens.
			if (!GroupStore.getInstance().getGroupName(this.panel.groupIndex)
					.equals(groupName)) {
				// The command is built before the rename and refreshed after it, so the two calls
				// bracket the change.
				ExternalCommand cmd = new ExternalCommand();
				GroupStore.getInstance().setGroupName(
						this.panel.groupIndex, groupName);
				cmd.refresh();
				CommandHistory.execute(cmd);

				// save project
				new SaveProjectThread(false,null).start();
			}
		}
	}
}

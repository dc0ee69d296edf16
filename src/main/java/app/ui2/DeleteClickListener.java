/*
 * On click, asks the user to confirm resetting the group named in the panel's title. On yes, it
 * resets that group's track style in the timeline, starts a background project save and shows a
 * notice.
 */
package app.ui2;

import app.timecode.BlockTimeline;
import app.timecode.GroupStore;
import app.ui.NoticeDialog;
import org.daltanix.main.SaveProjectThread;
import lang.Messages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Asks for confirmation, then resets the group's track.
 */
final class DeleteClickListener extends MouseAdapter {

	DeleteClickListener(GroupPanel groupPanel) {
		panel = groupPanel;
	}

	private GroupPanel panel;

	public final void mouseClicked(MouseEvent e) {
		int ans = JOptionPane.showConfirmDialog(null,
				String.format(Messages.groupResetConfirm,
						this.panel.titleLabel.getText()),
				Messages.confirmTitle, JOptionPane.YES_NO_OPTION);
		if (ans == JOptionPane.YES_OPTION) {
			BlockTimeline.getInstance().resetTrackStyle(this.panel.groupIndex);
			new SaveProjectThread(false,null).start();
			
			// The group name is read after the reset, so the notice shows the name as it is after
			// the reset.
			NoticeDialog.showCentered(
					String.format(Messages.groupResetDone,
							this.panel.titleLabel.getText(),
							GroupStore.getInstance().getGroupName(
									this.panel.groupIndex)));
		}
	}

}

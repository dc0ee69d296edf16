/*
 * Creates a karaoke dialog and passes it the timeline selection only when exactly one item is
 * selected. It then shows the dialog and disposes the debug dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenOptionsListener implements ActionListener {
	private DebugToolDialog owner;
	OpenOptionsListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final KaraokeDialog dialog = new KaraokeDialog();
		// the dialog times the one selected block ("Select a block" otherwise)
		if (TimelinePanel.getInstance().getSelectedItems().size() == 1) dialog.setSubtitle(TimelinePanel.getInstance().getSelectedItems().get(0));
		dialog.setVisible(true);
		owner.dispose();
	}
}

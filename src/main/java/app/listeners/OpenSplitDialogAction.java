/*
 * Action behind the context menu's properties item that opens a new SubtitleSplitDialog; the owner
 * menu is ignored.
 */
package app.listeners;

import app.ui.SubtitleSplitDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSplitDialogAction implements ActionListener {

	
	OpenSplitDialogAction(ContextMenu owner) {

	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		SubtitleSplitDialog subtitleSplitDialog = new SubtitleSplitDialog();
		subtitleSplitDialog.setVisible(true);

	}

}

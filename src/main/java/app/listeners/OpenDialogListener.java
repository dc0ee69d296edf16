/*
 * Opens a properties dialog for the popup menu's first selected item, casting it to TimelineBlock.
 */
package app.listeners;

import app.ui.BlockPropertiesDialog;
import app.ui.TimelineBlock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener implements ActionListener {
	
	private TimingPopupMenu resources;
	
	OpenDialogListener(final TimingPopupMenu resources) {
		this.resources = resources;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		BlockPropertiesDialog dialog = new BlockPropertiesDialog();
		// Only the first selected item is shown, even when several are selected.
		dialog.setBlock((TimelineBlock) resources.items.get(0));
		dialog.setVisible(true);
	}
}

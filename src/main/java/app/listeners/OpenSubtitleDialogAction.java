/*
 * Timing-menu action that opens an EffectDialog for the owner's items.
 */
package app.listeners;

import app.ui.EffectDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSubtitleDialogAction implements ActionListener {

	private TimingPopupMenu owner;
	
	OpenSubtitleDialogAction(TimingPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Skipped while the owner's updating flag is set, so no dialog opens then.
		if(this.owner.updating) return;
		
		final EffectDialog dialog = new EffectDialog(this.owner.items);
		dialog.setVisible(true);

	}

}

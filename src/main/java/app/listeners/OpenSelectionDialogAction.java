/*
 * Timing-menu action that opens an editor for the owner's items, choosing the dialog by how many
 * items there are.
 */
package app.listeners;

import app.ui.EditorFrame;
import app.ui.TimeAdjustDialog;
import app.ui.TimelineBlock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSelectionDialogAction implements ActionListener {

	private TimingPopupMenu owner;
	
	OpenSelectionDialogAction(TimingPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
	
		// Exactly one item opens TimeAdjustDialog on that block. Any other size, including zero or
		// several, opens EditorFrame on the whole list; for example, three items go to
		// EditorFrame.
		if(this.owner.items.size() == 1) {
			final TimeAdjustDialog dialog = new TimeAdjustDialog();
			dialog.setSegment((TimelineBlock)this.owner.items.get(0));
			dialog.setVisible(true);
		}else {
			 final EditorFrame dialog = new EditorFrame(this.owner.items);
			 dialog.setVisible(true);
		}
		

	}

}

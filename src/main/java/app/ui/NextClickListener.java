/*
 * Saves the current block, then makes the next visible block of the dialog's current group the
 * current entry, reloads the fields and clears undo history. With no later match, it shows the
 * last-block message instead. This is the click counterpart of F10.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lang.Strings2;
import app.timecode.BlockTimeline;

final class NextClickListener extends MouseAdapter {
	private TransDialog owner;

	NextClickListener(TransDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		owner.saveCurrentEntry();
		if (BlockTimeline.getInstance().getBlocks().size() != 0) {
			int index = BlockTimeline.getInstance().getBlocks().indexOf(owner.currentEntry);
			if (index != -1) {
				boolean found = false;
				for (int j = index + 1; j < BlockTimeline.getInstance().getBlocks().size(); j++) {
					TimelineBlock tmp = BlockTimeline.getInstance().getBlocks().get(j);
					// Hidden blocks and blocks of other groups are skipped; the first match after
					// the current index wins.
					if (!tmp.isHidden() && tmp.group == owner.currentType) {
						found = true;
						owner.currentEntry = tmp;
						break;
					}
				}
				if (found) {
					owner.refreshFields();
					owner.undoManager.discardAllEdits();

				} else {
					owner.statusLabel.setText(Strings2.lastBlockOfGroup);

				}
			}
		}
	}
}

/*
 * Scans the timeline blocks for the next one whose text contains the search text, then selects it,
 * scrolls it into view, repaints and animates it. The dialog's lastMatchIndex carries the position
 * from one press to the next; after a miss it returns to -1, so the next press starts again at
 * block 0.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.animation.SlideInThread;
import app.timecode.BlockTimeline;

final class FindNextListener implements ActionListener {
	private SearchDialog owner;

	FindNextListener(SearchDialog caller) {
		owner = caller;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String searchText;
		owner.setFocusableWindowState(false);
		if (!owner.matchCaseBox.isSelected()) {
			searchText = owner.searchField.getText().toLowerCase();
		} else {
			searchText = owner.searchField.getText();
		}
		// The block list may have shrunk since the last hit; a stale index past the end restarts
		// the scan at block 0.
		if (owner.lastMatchIndex >= BlockTimeline.getInstance().getBlocks().size()) {
			owner.lastMatchIndex = -1;
		}
		for (int i = owner.lastMatchIndex + 1; i < BlockTimeline.getInstance().getBlocks().size(); i++) {
			TimelineBlock block = (TimelineBlock) (BlockTimeline.getInstance().getBlocks().get(i));
			String text;
			if (!owner.matchCaseBox.isSelected()) {
				text = block.getText(false, "").toLowerCase();
			} else {
				text = block.getText(false, "");
			}
			if (text.contains(searchText)) {
				TimelinePanel.getInstance().selectOnly(block);
				TimelinePanel.getInstance().scrollRectToVisible(block.getBounds());
				TimelinePanel.getInstance().repaintPanel(false);
				new SlideInThread(block).start();
				owner.lastMatchIndex = i;
				return;
			}
		}
		owner.lastMatchIndex = -1;
	}
}

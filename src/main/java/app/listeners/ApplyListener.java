/*
 * Passes the menu's selected items to BlockTimeline.mergeBlocks when the action fires; all of the
 * merging happens there.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener
{
	private TimingPopupMenu editor;

	ApplyListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		BlockTimeline.mergeBlocks(editor.items);
	}
}

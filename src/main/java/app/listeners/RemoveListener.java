/*
 * Hands the menu's selected items to BlockTimeline.unlinkBlocks; the listener keeps no state
 * beyond its menu reference.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveListener implements ActionListener
{
	private TimingPopupMenu editor;
	
	RemoveListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		BlockTimeline.getInstance().unlinkBlocks(editor.items);
	}

}

/*
 * Hides or shows the selected items through setBlocksHidden, choosing by showHideItem's component
 * name. The name "dohide" hides them, and any other name shows them.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideToggleListener implements ActionListener
{
	private TimingPopupMenu editor;
	
	HideToggleListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		if (editor.showHideItem.getName().equals("dohide"))
		{
			BlockTimeline.getInstance().setBlocksHidden(editor.items, true);
		}
		else
		{
			BlockTimeline.getInstance().setBlocksHidden(editor.items, false);
		}
	}
}

/*
 * Writes "i1" or "i0" into the "bius" style property of the menu's items, depending on whether
 * enableItem is checked, and does nothing while editor.updating is true.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TrebleToggleListener implements ItemListener
{
	private TimingPopupMenu editor;
	
	TrebleToggleListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}

	@Override
	public final void itemStateChanged(ItemEvent event)
	{
		if (editor.updating)
		{
			return;
		}
		
		BlockTimeline.applyStyleProperty(editor.items, "bius", (editor.enableItem.getState()) ? "i1" : "i0");
	}
}

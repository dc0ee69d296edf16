/*
 * Writes "s1" or "s0" into the "bius" style property of the menu's items, depending on whether
 * hideItem is checked, and does nothing while editor.updating is true.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SubToggleListener implements ItemListener
{
	private TimingPopupMenu editor;
	
	SubToggleListener(TimingPopupMenu editor)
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
		
		BlockTimeline.applyStyleProperty(editor.items, "bius", (editor.hideItem.getState()) ? "s1" : "s0");
	}
}

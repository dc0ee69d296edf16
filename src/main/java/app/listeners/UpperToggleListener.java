/*
 * Writes "u1" or "u0" into the "bius" style property of the menu's items, depending on whether
 * disableItem is checked, and does nothing while editor.updating is true.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UpperToggleListener implements ItemListener
{
	private TimingPopupMenu editor;
	
	UpperToggleListener(TimingPopupMenu editor)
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
	
		BlockTimeline.applyStyleProperty(editor.items, "bius", (editor.disableItem.getState()) ? "u1" : "u0");
	}
}

/*
 * Writes "b1" or "b0" into the "bius" style property of the menu's items, depending on whether
 * selectAllItem is checked, and does nothing while editor.updating is true.
 */
package app.listeners;

import app.timecode.BlockTimeline;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BassToggleListener implements ItemListener
{
	private TimingPopupMenu editor;
	
	BassToggleListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}
	
	@Override
	final public void itemStateChanged(ItemEvent event)
	{
		if (editor.updating)
		{
			return;
		}
		
		BlockTimeline.applyStyleProperty(editor.items, "bius", (editor.selectAllItem.getState()) ? "b1" : "b0");
	}
}

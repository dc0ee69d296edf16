/*
 * Starts a RescanThread on a copy of the selected items, but only when FeatureGate.isAllowed(true)
 * returns true; otherwise the click does nothing.
 */
package app.listeners;

import app.license.FeatureGate;
import app.ui.TimelineBlock;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import tasks.RescanThread;

final class RescanListener implements ActionListener
{
	private TimingPopupMenu editor;
	
	RescanListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if (FeatureGate.isAllowed(true))
		{
			// The thread gets a separate list, so later changes to editor.items do not reach it.
			ArrayList<TimelineBlock> clone = new ArrayList<TimelineBlock>();
			clone.addAll(editor.items);
			new RescanThread(clone).start();
		}
	}
}

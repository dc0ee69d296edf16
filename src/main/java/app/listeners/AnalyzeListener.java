/*
 * Starts a new AnalyzeThread for each click, so the analysis of the menu's items runs outside the
 * click handler.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnalyzeListener implements ActionListener
{
	TimingPopupMenu editor;
	
	AnalyzeListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		new AnalyzeThread(this).start();
	}
}

/*
 * Starts a ResetThread that reads the menu's items through this listener's editor field.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener
{
	TimingPopupMenu editor;
	
	ResetListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		new ResetThread(this).start();
	}
}

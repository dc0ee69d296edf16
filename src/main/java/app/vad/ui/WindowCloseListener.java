/*
 * Calls the VadDialog's cancel() when the window is asked to close. Unlike the cancel button, it
 * does not dispose the dialog itself.
 */
package app.vad.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter
{
	private VadDialog dialog;
	
	WindowCloseListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void windowClosing(WindowEvent e)
	{
		dialog.cancel();
	}
}

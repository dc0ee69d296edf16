/*
 * Action of the cancel button: calls the VadDialog's cancel(), then disposes the dialog.
 */
package app.vad.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener
{
	private VadDialog dialog;
	
	CancelListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.cancel();
		dialog.dispose();
	}
}

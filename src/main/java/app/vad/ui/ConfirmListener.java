/*
 * Action of the confirm button: calls the VadDialog's submit(), then disposes the dialog.
 */
package app.vad.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmListener implements ActionListener
{
	private VadDialog dialog;
	
	ConfirmListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.submit();
		dialog.dispose();
	}
}

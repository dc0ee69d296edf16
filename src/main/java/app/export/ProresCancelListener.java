/*
 * Closes a ProresSettingsDialog without touching its result, so getProfileIndex keeps reporting 2.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProresCancelListener implements ActionListener
{
	private ProresSettingsDialog dialog;
	
	ProresCancelListener(ProresSettingsDialog parent)
	{
		dialog = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		dialog.dispose();
	}

}

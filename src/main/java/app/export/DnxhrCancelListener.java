/*
 * Closes a DnxhrSettingsDialog without touching its result, so getProfileIndex keeps reporting 2.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DnxhrCancelListener implements ActionListener
{
	private DnxhrSettingsDialog dialog;
	
	DnxhrCancelListener(DnxhrSettingsDialog parent)
	{
		dialog = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		dialog.dispose();
	}

}

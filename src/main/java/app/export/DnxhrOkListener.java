/*
 * Confirms a DnxhrSettingsDialog by setting its result to 0 before closing it, which callers then
 * see through getProfileIndex.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DnxhrOkListener implements ActionListener
{
	private DnxhrSettingsDialog dialog;
	
	DnxhrOkListener(DnxhrSettingsDialog parent)
	{
		dialog = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		dialog.resetProfileIndex(0);
		dialog.dispose();
	}

}

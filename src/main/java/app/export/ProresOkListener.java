/*
 * Confirms a ProresSettingsDialog by setting its result to 0 before closing it, which callers then
 * see through getProfileIndex.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProresOkListener implements ActionListener
{
	private ProresSettingsDialog dialog;
	
	ProresOkListener(ProresSettingsDialog parent)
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

package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.daltanix.main.ProjectState;

// Toggles between the source resolution and a chosen one.
final class DnxhrCustomResolutionListener implements ItemListener
{
	private DnxhrSettingsDialog dialog;
	
	// Constructor.
	// @param parent The settings dialog.
	DnxhrCustomResolutionListener(DnxhrSettingsDialog parent)
	{
		dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent itemEvent)
	{
		if(itemEvent.getStateChange() == ItemEvent.SELECTED)
		{
			// Source resolution is used; no choice and no warning.
			dialog.resolutionCombo.setEnabled(false);
			dialog.resolutionWarning.setVisible(false);
    	}
    	else
    	{
    		// Allow a resolution choice and warn if it differs from the source.
			dialog.resolutionCombo.setEnabled(true);
			// The source size is read on every toggle, so it follows the project's current source.
			int width = ProjectState.getInstance().getSource().getWidth();
			int height = ProjectState.getInstance().getSource().getHeight();
			String curSelected = (String)dialog.resolutionCombo.getSelectedItem();
			// Combo items are "WxH" strings, so the source size is built the same way; e.g. 1920
			// and 1080 give "1920x1080".
			if(curSelected.equals(width + "x" + height))
			{
				dialog.resolutionWarning.setVisible(false);
				return;
			}
			else
				dialog.resolutionWarning.setVisible(true);
    	}
	}

}

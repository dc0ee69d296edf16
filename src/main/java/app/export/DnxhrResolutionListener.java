/*
 * Compares each new resolutionCombo choice, as a "WIDTHxHEIGHT" string, with the project's source
 * size and shows or hides the dialog's mismatch label.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.daltanix.main.ProjectState;

// Shows the warning when the chosen resolution differs from the source.
final class DnxhrResolutionListener implements ItemListener
{
	private DnxhrSettingsDialog dialog;
	
	// Constructor.
	// @param parent The settings dialog.
	DnxhrResolutionListener(DnxhrSettingsDialog parent)
	{
		dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent itemEvent)
	{
		// A combo change fires DESELECTED for the old item and SELECTED for the new one, and only
		// the SELECTED event is handled.
		if(itemEvent.getStateChange() == ItemEvent.SELECTED)
		{
			int width = ProjectState.getInstance().getSource().getWidth();
			int height = ProjectState.getInstance().getSource().getHeight();
			String curSelected = (String)dialog.resolutionCombo.getSelectedItem();
			// For a 1920x1080 source the built string is "1920x1080", so that item hides the label
			// and "3840x2160" shows it.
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

/*
 * Swaps the pixel format combo's model whenever a new ProRes profile is selected, offering only
 * the formats that profile allows. Each branch also sets whether the user may change the format.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Updates the available pixel formats for the selected ProRes profile.
final class ProresProfileListener implements ItemListener
{
	private ProresSettingsDialog dialog;
	
	// Constructor.
	// @param parent The settings dialog.
	ProresProfileListener(ProresSettingsDialog parent)
	{
		dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent itemEvent)
	{
		if(itemEvent.getStateChange() == ItemEvent.SELECTED)
		{
			if(dialog.pixelProfileCombo.getSelectedIndex() == 4)
			{
				dialog.pixelFormatCombo.setModel(dialog.alphaPixelFormatsModel);
				// Index 2 is "YUVA 444", which getPixelFormat maps to yuva444p10le, and disabling
				// the combo keeps it fixed for 4444.
				dialog.pixelFormatCombo.setSelectedIndex(2);
				dialog.pixelFormatCombo.setEnabled(false);
			}
			else if(dialog.pixelProfileCombo.getSelectedIndex() == 0)
			{
				// This list has a single entry, so the format is always "YUV 422" and the combo is
				// locked.
				dialog.pixelFormatCombo.setModel(dialog.proxyPixelFormatsModel);
				dialog.pixelFormatCombo.setEnabled(false);
			}
			else
			{
				// DefaultComboBoxModel keeps its own selected item, so moving between LT, SQ and
				// HQ keeps whatever format was last chosen in this shared list.
				dialog.pixelFormatCombo.setModel(dialog.ltPixelFormatsModel);
				dialog.pixelFormatCombo.setEnabled(true);
			}
				
		}
		
	}

}

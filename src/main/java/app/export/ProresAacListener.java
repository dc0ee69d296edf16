/*
 * Enables the bitrate spinner and its kbps label of a ProresSettingsDialog when the AAC button
 * becomes selected.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Listener for using AAC codec.
final class ProresAacListener implements ItemListener
{
	private ProresSettingsDialog panel;
	
	ProresAacListener(ProresSettingsDialog parent)
	{
		panel = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent itemEvent)
	{
		// Deselection is ignored here, because ProresWavListener disables the same controls when
		// WAV is picked.
		if(itemEvent.getStateChange() == java.awt.event.ItemEvent.SELECTED)
		{
			panel.bitrateSpinner.setEnabled(true);
			panel.kbpsLabel.setEnabled(true);
		}
	}

}

package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Listener for using WAV audio (default).
final class ProresWavListener implements ItemListener
{
	private ProresSettingsDialog panel;
	
	// Constructor.
	// @param parent The settings dialog.
	ProresWavListener(ProresSettingsDialog parent)
	{
		panel = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent itemEvent)
	{
		if(itemEvent.getStateChange() == ItemEvent.SELECTED)
		{
			// Only SELECTED is handled; AAC's own listener enables these controls again.
			panel.bitrateSpinner.setEnabled(false);
			panel.kbpsLabel.setEnabled(false);
		}
	}
	
}

/*
 * Each change of the dialog's thresholdSlider is written straight into the shared VadSettings
 * minimum silence, in ms.
 */
package app.vad.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MinSilenceChangeListener implements ChangeListener
{
	private VadDialog dialog;
	
	MinSilenceChangeListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		VadSettings.getInstance().setMinSilence((int) dialog.thresholdSlider.getValue());
	}	
}

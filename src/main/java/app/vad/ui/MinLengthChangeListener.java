/*
 * Each change of the dialog's minLengthSlider is written straight into the shared VadSettings
 * minimum length, in ms.
 */
package app.vad.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MinLengthChangeListener implements ChangeListener
{
	private VadDialog dialog;
	
	MinLengthChangeListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		VadSettings.getInstance().setMinLength((int) dialog.minLengthSlider.getValue());
	}	
}

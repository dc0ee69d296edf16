/*
 * Each change of the dialog's holdSlider is written straight into the shared VadSettings hold
 * time, in ms.
 */
package app.vad.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HoldChangeListener implements ChangeListener
{
	private VadDialog dialog;
	
	HoldChangeListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		VadSettings.getInstance().setHold((int) dialog.holdSlider.getValue());
	}	
}

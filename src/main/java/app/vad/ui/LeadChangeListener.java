/*
 * Each change of the dialog's leadSlider is written straight into the shared VadSettings lead
 * time, in ms.
 */
package app.vad.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LeadChangeListener implements ChangeListener
{
	private VadDialog dialog;
	
	LeadChangeListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		VadSettings.getInstance().setLead((int) dialog.leadSlider.getValue());
	}	
}

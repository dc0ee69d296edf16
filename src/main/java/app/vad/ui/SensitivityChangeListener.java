/*
 * Stores the slider's value in the static VadDialog.offset and sets the VadSettings threshold to
 * VadDialog.threshold plus that offset. It then repaints the waveform.
 */
package app.vad.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SensitivityChangeListener implements ChangeListener
{
	private VadDialog dialog;
	
	SensitivityChangeListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		VadDialog.offset = dialog.sensitivitySlider.getValue();
		VadSettings.getInstance().setThreshold(VadDialog.threshold + VadDialog.offset);
		dialog.waveform.repaint();
	}	
}

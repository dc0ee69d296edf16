/*
 * Copies the level slider's value into VadDialog.threshold and stores threshold plus
 * VadDialog.offset in VadSettings. It then repaints the waveform so the gate band follows the new
 * value.
 */
package app.vad.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ThresholdChangeListener implements ChangeListener
{
	private VadDialog dialog;
	
	ThresholdChangeListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void stateChanged(ChangeEvent event)
	{
		VadDialog.threshold = dialog.levelSlider.getValue();
		VadSettings.getInstance().setThreshold(VadDialog.threshold + VadDialog.offset);
		dialog.waveform.repaint();
	}	
}

/*
 * Handles only the selected blocks whose getFadeIn is above zero. For each one it deletes the WAV
 * files of its set handles, stops and closes its audio, zeroes both fades and clears its waveform.
 */
package app.listeners;

import app.ui.TimelineBlock;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import org.apache.commons.io.FileUtils;

final class PurgeListener implements ActionListener
{
	private TimingPopupMenu editor;

	PurgeListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		for (TimelineBlock block: editor.items)
		{
			if (block.getFadeIn() > 0)
			{
				if (block.getLeftHandle())
				{
					// deleteQuietly does not throw when a file is missing or cannot be removed, so
					// one bad file never stops the loop.
					FileUtils.deleteQuietly(block.getWavFile(true));
				}
				
				if (block.getRightHandle())
				{
					FileUtils.deleteQuietly(block.getWavFileBy(true));
				}
				
				block.stopAudio();
				block.closeAudio();
				
				block.setFadeIn(0);
				block.setFadeOut(0);
				block.setWaveform(null);
			}
		}
	}
}

/*
 * Resets the selected blocks whose fade out is above zero. For each one it deletes the
 * right-handle WAV file, closes the audio, zeroes the fade out, clears the waveform and reloads
 * the audio. It then reports the count and repaints the timeline.
 */
package app.listeners;

import app.ui.NoticeDialog;
import app.ui.TimelineBlock;
import app.ui.TimelinePanel;
import java.util.ArrayList;
import lang.Strings;
import org.apache.commons.io.FileUtils;

final class ResetThread extends Thread
{
	private ResetListener listener;
	
	ResetThread(ResetListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		int count = 0;
		ArrayList<TimelineBlock> clone = new ArrayList<TimelineBlock>();
		clone.addAll(listener.editor.items);
		
		for (TimelineBlock block: clone)
		{
			if (block.getFadeOut() > 0)
			{
				if (block.getRightHandle())
				{
					FileUtils.deleteQuietly(block.getWavFileBy(true));
				}
				
				block.stopAudio();
				block.closeAudio();
				
				block.setFadeOut(0);
				block.setWaveform(null);
				block.loadAudio(true);
				// Only reset blocks are counted; for example, fade outs of 5, 0 and 2 give a count
				// of 2.
				count++;
			}
		}
		
		NoticeDialog.showCentered(String.format(Strings.resetDoneFormat, count));
		
		TimelinePanel.getInstance().repaintPanel(false);
	}
}

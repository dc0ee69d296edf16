/*
 * Runs detection on its own thread. It returns quietly when there is no source probe or no decoded
 * samples. Otherwise it clears CaptionList, lets GateAnalyzer add new marks and repaints the
 * timeline.
 */
package app.vad.ui;

import app.timecode.CaptionList;
import app.transcode.AudioHolder;
import app.ui.TimelinePanel;
import app.ui2.HoverPanel;
import org.daltanix.main.ProjectState;

public final class AutoDetectThread extends Thread
{
	private HoverPanel button;
	
	public AutoDetectThread(HoverPanel button)
	{
		this.button = button;
	}
	
	@Override
	public final void run()
	{
		if (ProjectState.getInstance().getSource() == null || ProjectState.getInstance().getSource().getProbe() == null)
		{
			return;
		}
		
		if (AudioHolder.instance == null || AudioHolder.instance.getSamples() == null)
		{
			return;
		}
		
		// Clearing first makes each run replace the old marks instead of adding to them.
		CaptionList.getInstance().clear();
		
		GateAnalyzer um = new GateAnalyzer(button);
		um.analyze();
		
		TimelinePanel.getInstance().repaintPanel(true);
	}
}

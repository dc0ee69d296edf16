/*
 * Runs the analysis for AnalyzeListener: it stretches the menu's items with
 * SubtitleExporter.stretchAll, shows the returned count in a centred notice, and then repaints the
 * timeline.
 */
package app.listeners;

import app.ui.NoticeDialog;
import app.ui.TimelineBlock;
import app.ui.TimelinePanel;
import java.util.ArrayList;
import lang.Strings;
import util.SubtitleExporter;

final class AnalyzeThread extends Thread
{
	private AnalyzeListener listener;
	
	AnalyzeThread(AnalyzeListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		// Works on its own snapshot, so the menu's list can change while this thread is running.
		ArrayList<TimelineBlock> clone = new ArrayList<TimelineBlock>();
		clone.addAll(listener.editor.items);
		int count = SubtitleExporter.stretchAll(clone, true);
		NoticeDialog.showCentered(String.format(Strings.analyzeDoneFormat, count));
		TimelinePanel.getInstance().repaintPanel(false);
	}
}

package worker;

import java.util.ArrayList;

import app.timecode.BlockTimeline;
import app.ui.TimelineBlock;
import tasks.RescanThread;

/**
 * Reloads the audio clips of every block of the timeline from their files
 * (what RescanThread does for the selected blocks).
 */
public final class WorkerThread extends Thread {

	public WorkerThread() {
		setName("worker-thread");
	}

	@Override
	public final void run() {
		new RescanThread(new ArrayList<TimelineBlock>(BlockTimeline.getInstance().getBlocks())).run();
	}
}

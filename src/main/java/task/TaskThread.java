package task;

import java.util.ArrayList;

import app.process.ProcessTask;
import app.timecode.BlockTimeline;

/**
 * Cuts the audio clip of every block of the timeline out of the loaded media
 * (what ProcessTask does for the selected blocks).
 */
public final class TaskThread extends Thread {

	public TaskThread() {
		setName("task-thread");
	}

	@Override
	public final void run() {
		new ProcessTask(new ArrayList(BlockTimeline.getInstance().getBlocks())).run();
	}
}

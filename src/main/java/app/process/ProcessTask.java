package app.process;

import java.util.ArrayList;

import app.audio.TtsBlockRenderer;
import app.ui.TimelineBlock;

/**
 * Cuts the audio clip of each given block out of the loaded media, one block after the other.
 */
public final class ProcessTask extends Thread {

	private final ArrayList items;

	public ProcessTask(ArrayList items) {
		this.items = items;
		setName("process-task");
	}

	@Override
	public final void run() {
		for (Object item : items) {
			new TtsBlockRenderer((TimelineBlock) item, false).run();
		}
	}
}

package tasks;

import java.util.ArrayList;

import app.ui.TimelineBlock;
import app.ui.TimelinePanel;

/**
 * Reloads the audio clips of the given blocks from their files (and their waveforms).
 */
public final class RescanThread extends Thread {

	private final ArrayList<TimelineBlock> blocks;

	public RescanThread(ArrayList<TimelineBlock> blocks) {
		this.blocks = blocks;
		setName("rescan-thread");
	}

	@Override
	public final void run() {
		for (TimelineBlock block : blocks) {
			block.stopAudio();
			block.closeAudio();
			block.setWaveform(null);
			block.loadAudio(true);
		}
		TimelinePanel.getInstance().repaintPanel(false);
	}
}

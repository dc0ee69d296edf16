/*
 * Writes a labelled feature table of the decoded audio: for each block of group 1 or 5 it cuts the
 * samples under the block into 512-sample frames, computes cepstral coefficients of each and
 * appends a CSV line, then writes the whole text to the documents directory.
 */
package app.transcode;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.ui.TimelineBlock;
import wav.AudioSamples;

import java.io.File;
import java.io.IOException;

import util.SubtitleExporter;

/**
 * Debug tool: extracts MFCC features of the decoded audio under the blocks of group 1 (speech, label 1)
 * and group 5 (non-speech, label 0), one line per 512-sample frame: "label,c0,...,c29", into mfcc.csv.
 */
public final class JobThread extends Thread {

	@Override
	public final void run() {
		AudioSamples audio = AudioHolder.instance;
		if (audio == null) {
			System.out.println("[MFCC] no decoded audio");
			return;
		}
		SubtitleExporter mfcc = new SubtitleExporter(512, audio.getSampleRate());
		byte[] samples = audio.getSamples();
		StringBuilder csv = new StringBuilder();
		for (Object item : BlockTimeline.getInstance().getBlocks()) {
			TimelineBlock block = (TimelineBlock) item;
			if (block.group != 1 && block.group != 5)
				continue;
			// Milliseconds to sample index: 1500 ms at 16000 Hz is 24000; the end is capped at the
			// sample count.
			int from = (int) (block.startTime * audio.getSampleRate() / 1000);
			int to = (int) Math.min(samples.length, block.endTime * audio.getSampleRate() / 1000);
			// Only whole frames are taken; a tail under 512 samples is dropped.
			for (int pos = from; pos + 512 <= to; pos += 512) {
				float[] frame = new float[512];
				for (int i = 0; i < 512; i++)
					frame[i] = samples[pos + i] / 128f;
				csv.append(block.group == 1 ? 1 : 0);
				for (float c : mfcc.computeCepstrum(frame))
					csv.append(',').append(c);
				csv.append('\n');
			}
		}
		File file = new File(AppUtils.getDocumentsDirectory(), "mfcc.csv");
		try {
			AppUtils.writeTextFile(file, csv.toString(), "UTF-8");
			System.out.println("[MFCC] written " + file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

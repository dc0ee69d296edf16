package tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.log.LogBuffer;
import util.SubtitleExporter;

/**
 * Checks the external tools (ffmpeg, ffprobe, mpv): runs each with its version option and writes the
 * first line of the answer, or the failure, to the log.
 */
public final class ProcessThread extends Thread {

	public ProcessThread() {
		setName("tools-check");
	}

	@Override
	public final void run() {
		check(SubtitleExporter.getFfmpegPath(), "-version");
		check(SubtitleExporter.getFfprobePath(), "-version");
		check(SubtitleExporter.getMpvPath(), "--version");
	}

	private static void check(String tool, String option) {
		try {
			Process p = new ProcessBuilder(tool, option).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
			String first = reader.readLine();
			while (reader.readLine() != null) {
				// drain
			}
			p.waitFor();
			LogBuffer.append2("[Tools] " + tool + ": " + first);
		} catch (Exception e) {
			LogBuffer.append2("[Tools] " + tool + ": " + e.getMessage());
		}
	}
}

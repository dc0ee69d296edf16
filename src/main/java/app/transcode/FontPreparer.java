/*
 * Runs ffmpeg once on a daemon thread. It feeds a one-second generated test pattern at one frame
 * per second through the ass filter with the temporary subtitle file and discards the output, so
 * the only useful work is the filter's font setup. The merged output is read to the end, a ready
 * message is logged on the final statistics line, and the elapsed time is printed.
 */
package app.transcode;


import lang.Strings;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.ass.AssConverter;
import app.log.LogBuffer;
import app.settings.DebugFlags;
import app.subtitle.OperatingSystem;
import util.SubtitleExporter;

/**
 * 工作内容：
 *
 * 通过 ffmpeg 的 ass 滤镜预先初始化字体
 *
 */
public final class FontPreparer extends Thread {

	private Process process;

	public FontPreparer() {
		// Daemon, so a pending run never keeps the JVM alive.
		setDaemon(true);
	}

	@Override
	public final void run() {
		final long start = System.currentTimeMillis();
		LogBuffer.append2(Strings.preparingFonts);

		final ArrayList<String> cmd = new ArrayList<>();
		cmd.add(SubtitleExporter.getFfmpegPath());
		cmd.add("-hide_banner");
		cmd.add("-r");
		cmd.add("1");
		cmd.add("-f");
		cmd.add("lavfi");
		cmd.add("-i");
		cmd.add("testsrc");
		cmd.add("-t");
		cmd.add("1");

		if (OperatingSystem.isWindows()) {
			cmd.add("-vf");
			// Inside the filter argument, Windows paths need forward slashes and an escaped drive
			// colon, so C:\a\b.ass becomes C\:/a/b.ass.
			cmd.add("ass='" + AssConverter.getTempFile().getAbsolutePath().replace("\\", "/").replace(":", "\\:") + "'");
		} else {
			cmd.add("-vf");
			cmd.add("ass='" + AssConverter.getTempFile().getAbsolutePath() + "'");
		}

		cmd.add("-f");
		cmd.add("null");
		cmd.add("-");

		try {
			final ProcessBuilder pb = new ProcessBuilder(cmd);
			pb.redirectErrorStream(true);

			process = pb.start();

			final InputStreamReader isr = new InputStreamReader(this.process.getInputStream(), "UTF-8");
			final BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {

				if (DebugFlags.isLogDetail()) {
					System.out.println("[PrepareFonts] " + line);
				}

				if (line.contains("global headers") && line.contains("muxing overhead")) {
					LogBuffer.append2(Strings.fontsReady);
				}
			}

			process.destroy();
		} catch (final IOException exc) {
			// An I/O failure ends the thread quietly, without printing the timing line.
			return;
		}

		final long end = System.currentTimeMillis();
		System.out.println(String.format(Strings.fontPrepTimeFormat, end - start));
	}

}

/*
 * Turns one timeline block's span of the loaded video into an animated GIF, working as a daemon
 * thread, in two FFmpeg passes. The first pass builds a palette image from the clip. The second
 * encodes the GIF with that palette and saves it as Gif-<start>.gif in a _Snapshots folder next to
 * the source. A progress dialog is shown during the run and closed at the end, and on success the
 * folder is opened. The optional latch is counted down once before each return, so a waiting
 * thread can go on.
 */
package app.transcode;


import lang.Strings;
import app.settings.DebugFlags;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.ui.ProgressDialogs;
import app.ui.TimelineBlock;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;

import javax.swing.JOptionPane;

public final class GifExporter extends Thread {

	private String palettePath;
	private File gifFile;
	private TimelineBlock task;
	private boolean success;
	private CountDownLatch latch;
	private Process process;

	public GifExporter(TimelineBlock task, CountDownLatch latch) {
		this.setDaemon(true);
		this.task = task;
		this.latch = latch;
		this.success = false;
	}

	@Override
	public final void run() {

		if (org.daltanix.main.ProjectState.getInstance().getSource() == null
				|| !org.daltanix.main.ProjectState.getInstance().getSource().hasVideo()) {
			if (latch != null) {
				latch.countDown();
			}
			return;
		}

		// Spans longer than 20000 ask for confirmation, and any answer other than Yes ends the
		// run.
		if (task.endTime - task.startTime > 20 * 1000) {
			int ly = JOptionPane.showConfirmDialog(null, Strings.longGifConfirmMessage,
					Strings.longGifConfirmTitle, JOptionPane.YES_NO_OPTION);
			if (ly != JOptionPane.YES_OPTION) {
				if (latch != null) {
					latch.countDown();
				}
				return;
			}
		}

		String input = org.daltanix.main.ProjectState.getInstance().getSource().getPath();
		if (input.length() > 250 && OperatingSystem.isWindows()) {
			input = "\\\\?\\" + input;
		}

		palettePath = AppUtils.getTempPath(null, "palette.png");
		// The folder name is the source path with its extension replaced by _Snapshots.
		gifFile = new File(
				AppUtils.replaceExtension(org.daltanix.main.ProjectState.getInstance().getSource().getPath(), "_Snapshots"),
				"Gif-" + task.startTime + ".gif");
		gifFile.getParentFile().mkdirs();

		String progressId = ProgressDialogs.createProgressDialog(Strings.gifProgressTitle, false, null);
		ProgressDialogs.setProgressMaximum(progressId, 3);

		// Output width is capped at 800 pixels; the -2 in the scale filter keeps the aspect ratio
		// with an even height.
		int scaleWidth = org.daltanix.main.ProjectState.getInstance().getSource().getRawWidth();
		if (scaleWidth > 800) {
			scaleWidth = 800;
		}

		// 第一步：生成调色板
		ProcessBuilder processBuilder = new ProcessBuilder(util.SubtitleExporter.getFfmpegPath(), "-ss",
				app.timecode.Timecodes.formatTime(task.startTime, 500, 0),
				"-t", app.timecode.Timecodes.formatTime(task.endTime - task.startTime, 500, 0), "-i", input, "-an", "-sn",
				"-dn", "-vf", "yadif=deint=1,fps=10,scale=" + scaleWidth + ":-2:flags=lanczos,palettegen=stats_mode=diff", "-y",
				palettePath);

		processBuilder.redirectErrorStream(true);
		// rc stays -999 if the first pass throws, and that skips the second pass.
		int rc = -999;

		try {
			process = processBuilder.start();

			InputStreamReader isReader = new InputStreamReader(process.getInputStream(), "UTF-8");
			BufferedReader bReader = new BufferedReader(isReader);
			String strLine = null;
			// Output is drained even when it is not printed, so FFmpeg does not stall on a full
			// pipe.
			while ((strLine = bReader.readLine()) != null) {
				if (DebugFlags.isLogDetail())
					System.out.println(strLine);
			}
			rc = process.waitFor();
		} catch (Exception ex) {
			ProgressDialogs.setIndeterminateOn(progressId, true);
		}

		// 第二步：用调色板生成 GIF
		if (rc == 0) {
			// Long output paths get the same Windows prefix as the input.
			String glfp = gifFile.getAbsolutePath();
			if (glfp.length() > 250 && OperatingSystem.isWindows()) {
				glfp = "\\\\?\\" + glfp;
			}

			// Uses the same trim, deinterlace, 10 fps and scale chain as pass one, so the frames
			// match the palette. Input 1 is the palette fed to paletteuse, and -loop 0 makes the
			// GIF repeat endlessly.
			processBuilder = new ProcessBuilder(util.SubtitleExporter.getFfmpegPath(), "-ss",
					app.timecode.Timecodes.formatTime(task.startTime, 500, 0), "-t",
					app.timecode.Timecodes.formatTime(task.endTime - task.startTime, 500, 0), "-i", input, "-i",
					palettePath, "-an", "-sn", "-dn", "-filter_complex",
					"yadif=deint=1,fps=10,scale=" + scaleWidth + ":-2:flags=lanczos[x];[x][1:v]paletteuse", "-loop", "0",
					"-y", glfp);

			processBuilder.redirectErrorStream(true);

			try {
				process = processBuilder.start();

				InputStreamReader isReader = new InputStreamReader(process.getInputStream(), "UTF-8");
				BufferedReader bReader = new BufferedReader(isReader);
				String strLine = null;
				while ((strLine = bReader.readLine()) != null) {
					if (DebugFlags.isLogDetail())
						System.out.println(strLine);
					// Success is recognised only by FFmpeg's final summary line.
					if (strLine.contains("global headers") && strLine.contains("muxing overhead")) {
						success = true;
					}
				}
				process.waitFor();
			} catch (Exception ex) {
				ProgressDialogs.setIndeterminateOn(progressId, true);
			}
		}

		if (success) {
			if (latch != null) {
				latch.countDown();
			}
			ProgressDialogs.setDialogTitle(progressId, Strings.gifDoneTitle);
			AppUtils.playStartupSound();
			AppUtils.openInFileManager(gifFile);
		} else {
			if (latch != null) {
				latch.countDown();
			}
			// On failure the dialog only switches to indeterminate before it is closed below.
			ProgressDialogs.setIndeterminateOn(progressId, true);
		}

		ProgressDialogs.closeDialog(progressId);
	}
}

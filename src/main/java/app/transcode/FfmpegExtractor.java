/*
 * Runs FFmpeg on the loaded video as a daemon thread. It crops the area named in a JSON request,
 * keys out the given subtitle colour, and writes a grayscale H.264 video to a temp path or a
 * requested path. FFmpeg's merged output is read line by line to drive a progress dialog and to
 * detect success. On success the request thread is started with the dialog id stored in its JSON,
 * so it can keep using the same dialog; on failure the dialog is closed. Cancelling goes through
 * ExtractClickListener, which sets cancelled and kills process.
 */
package app.transcode;



import lang.Strings;
import lang.ActionStrings;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.ui.ProgressDialogs;

import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;

/**
 * 调用 FFmpeg 裁出视频中的字幕区域，按字幕颜色抠出文字，输出为灰度视频
 */
public final class FfmpegExtractor extends Thread {

	private String outputPath;
	private boolean muxed;
	/**
	 * Both fields are package-visible because ExtractClickListener reads process and sets
	 * cancelled.
	 */
	Process process;
	boolean cancelled;
	private app.subtitle.JsonConfigThread request;

	public FfmpegExtractor(app.subtitle.JsonConfigThread request) {
		setDaemon(true);
		this.request = request;
		this.outputPath = AppUtils.getTempPath(null, "tempvideo4u.mp4");
		this.muxed = false;
		cancelled = false;
	}

	@Override
	public final void run() {

		if (org.daltanix.main.ProjectState.getInstance().getSource() == null) {
			return;
		}
		if (!org.daltanix.main.ProjectState.getInstance().getSource().hasVideo()) {
			return;
		}

		if (request == null || request.getJson() == null) {
			return;
		}
		// A vfile entry replaces the default temp output path.
		if (request.getJson().has("vfile")) {
			this.outputPath = request.getJson().get("vfile").getAsString();
		}

		MouseListener cl = new ExtractClickListener(this);
		String progressId;
		// Reuses a dialog the request names through _pgid_; otherwise creates a new cancellable
		// dialog.
		if (request.getJson().has("_pgid_")) {
			progressId = request.getJson().get("_pgid_").getAsString();
			ProgressDialogs.setDialogTitle(progressId, Strings.extractProgressTitle);
			ProgressDialogs.addCancelListener(progressId, cl);
		} else {
			progressId = ProgressDialogs.createProgressDialog(Strings.extractProgressTitle, true, cl);
		}
		ProgressDialogs.setProgressMaximum(progressId, -1);

		long startTime = System.currentTimeMillis();

		System.out.println("[FFmpeg] Video extract");
		String input = org.daltanix.main.ProjectState.getInstance().getSource().getPath();
		// Paths over 250 characters get the Windows extended-length prefix so FFmpeg can open
		// them.
		if (input.length() > 250 && OperatingSystem.isWindows()) {
			input = "\\\\?\\" + input;
		}

		String vvfilter = String.format("crop=x=%d:y=%d:w=%d:h=%d,",
				request.getJson().get("cx").getAsInt(), request.getJson().get("cy").getAsInt(),
				request.getJson().get("cw").getAsInt(), request.getJson().get("ch").getAsInt());
		// 按字幕颜色抠像
		vvfilter += "colorkey=color=0x" + request.getJson().get("subcolor").getAsString()
				+ ":similarity=0.2:blend=0.0,format=rgba,alphaextract,format=gray";
		// Crops taller than 70 pixels are scaled to 70 high, and the -2 keeps the aspect ratio
		// with an even width.
		if (request.getJson().get("ch").getAsInt() > 70) {
			vvfilter += ",scale=-2:70";
		}

		ProcessBuilder processBuilder = new ProcessBuilder(util.SubtitleExporter.getFfmpegPath(), "-i", input, "-an",
				"-sn", "-dn", "-map_metadata", "-1", "-vcodec", "libx264", "-preset", "3", "-x264opts",
				"cabac=1:interlaced=0:crf=24", "-vf", vvfilter, "-fflags", "+bitexact", "-y", outputPath);

		processBuilder.redirectErrorStream(true);

		// Any exception is swallowed and leaves muxed false, so the run ends on the failure
		// branch.
		try {
			File outF = new File(outputPath);
			FileUtils.forceMkdir(outF.getParentFile());

			process = processBuilder.start();

			InputStreamReader isReader = new InputStreamReader(process.getInputStream(), "UTF-8");
			BufferedReader bReader = new BufferedReader(isReader);
			String strLine = null;
			long duration = -1;
			while (!cancelled && (strLine = bReader.readLine()) != null) {
				System.out.println(strLine);
				if (strLine.contains("Duration:")) {
					int p1 = strLine.indexOf("Duration:");
					int p2 = strLine.indexOf(",");
					// Takes the text between "Duration:" and the first comma, trims it, drops its
					// first character and parses it.
					String ms = strLine.substring(p1 + 9, p2).trim().substring(1);
					duration = app.timecode.Timecodes.parseTime(ms, 200, 0);
				}
				if (duration != -1 && strLine.contains("time=")) {
					int p1 = strLine.indexOf("time=");
					int p2 = strLine.indexOf("bitrate=");
					String ms = strLine.substring(p1 + 5, p2).trim().substring(1);
					long time = app.timecode.Timecodes.parseTime(ms, 200, 0);
					// Example: a time of 30000 against a duration of 120000 gives 25 percent.
					int percent = (int) ((float) time * 100 / duration);
					ProgressDialogs.setProgressValue(progressId, percent);
				}
				// Success is recognised only by FFmpeg's final summary line, which mentions both
				// global headers and muxing overhead.
				if (strLine.contains("global headers") && strLine.contains("muxing overhead")) {
					muxed = true;
				}
			}
			process.waitFor();
		} catch (Exception ex) {

		}

		long endTime = System.currentTimeMillis();
		System.out.println(String.format(Strings.elapsedTimeFormat, endTime - startTime));
		// Removes the cancel listener before the result is reported.
		ProgressDialogs.addCancelListener(progressId, null);

		if (muxed) {
			ProgressDialogs.setDialogTitle(progressId, ActionStrings.extractDoneTitle);

			if (request == null) {
				ProgressDialogs.closeDialog(progressId);
			} else {
				// Passes the dialog id on so the next thread continues in the same dialog.
				request.getJson().addProperty("_pgid_", progressId);
				request.start();
			}
		} else {
			ProgressDialogs.setDialogTitle(progressId, ActionStrings.extractFailedTitle);
			ProgressDialogs.closeDialog(progressId);
		}
	}
}

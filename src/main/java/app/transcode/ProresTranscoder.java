/*
 * Exports the project as a ProRes MOV once the user confirms the ProRes settings dialog and a
 * license check passes. Preparation, the progress dialog with ProresCancelListener and the read
 * loop follow the same pattern as the MP4 path, with the listener sharing processInput,
 * progressDialog and stopRequested. Profile, pixel format, audio codec and AAC bitrate come from
 * the dialog. Progress uses the project source's duration, and ffmpeg's closing summary line marks
 * success.
 */
package app.transcode;

import app.animation.FadeOutWindowThread;
import app.ass.AssConverter;
import app.audio.CombinedWavWriter;
import app.export.ProresSettingsDialog;
import app.log.LogBuffer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import app.timecode.Timecodes;
import app.ui.ProgressDialog;
import app.license.FeatureGate;
import app.init.AppInitializer;
import app.res.ResourceLoader;
import lang.Strings;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/** Transcodes the input file to a ProRes MOV with ffmpeg. */
public final class ProresTranscoder extends Thread {

	private File inputFile;
	private String outputBase;
	/**
	 * Kept for the process lifetime; destroyed after the read loop.
	 */
	private Process process;
	OutputStreamWriter processInput;
	ProgressDialog progressDialog;
	/**
	 * Raised by the listener; checked before each output line is read.
	 */
	boolean stopRequested;
	/**
	 * Set only when ffmpeg's closing summary appears; selects success or failure handling.
	 */
	private boolean hasChapters;

	public ProresTranscoder(File inputFile, String outputBase) {
		// Daemon, so the JVM can exit while a transcode is running.
		this.setDaemon(true);
		this.inputFile = inputFile;
		this.outputBase = outputBase;
		this.hasChapters = false;
		this.stopRequested = false;
	}

	@Override
	public final void run() {
		ProresSettingsDialog settings = new ProresSettingsDialog();
		settings.setVisible(true);
		// Only profile index 0 continues; any other value returns before anything is created.
		if (settings.getProfileIndex() != 0) {
			return;
		}
		// A failed license check terminates the whole JVM with status 1.
		if (!FeatureGate.checkLicense(false)) {
			System.exit(1);
		}
		AppInitializer.initialize();
		AssConverter.buildAssContent();
		AssConverter.writeTempFile();
		this.progressDialog = new ProgressDialog(Strings.progressTitle);
		this.progressDialog.setProgress(0);
		this.progressDialog.setVisible(true);
		this.progressDialog.getCancelButton()
				.addMouseListener(new ProresCancelListener(this));
		long startTime = System.currentTimeMillis();
		new File(this.outputBase).getParentFile().mkdirs();
		LogBuffer.append2(Strings.transcodeStarted);

		ArrayList<String> args = new ArrayList<>();
		args.add(SubtitleExporter.isSttRunning() ? SubtitleExporter
				.getFfmpegPath() : ResourceLoader.getPath("na.pt"));
		String inputPath = this.inputFile.getAbsolutePath();
		// Windows extended-length path prefix for long paths
		if (inputPath.length() > 250 && OperatingSystem.isWindows()) {
			inputPath = "\\\\?\\" + inputPath;
		}
		args.add("-i");
		args.add(inputPath);

		// A count of 2 (source audio plus a written TTS mix) selects the mixing filter graph.
		int numInputs = 0;
		if (ProjectState.getInstance().getSource().hasAudio()) {
			numInputs = (short) (numInputs + 1);
		}
		if (CombinedWavWriter.hasTtsBlocks()) {
			File combinedWav = CombinedWavWriter.combinedFile();
			if (CombinedWavWriter.writeCombinedWav(combinedWav)) {
				args.add("-i");
				args.add(combinedWav.getAbsolutePath());
				numInputs = (short) (numInputs + 1);
			}
		}

		args.add("-map_metadata");
		args.add("-1");
		args.add("-vcodec");
		args.add("prores_ks");
		args.add("-profile:v");
		// Profile and pixel format are passed exactly as the dialog returns them.
		args.add(settings.getProfileCode());
		args.add("-pix_fmt");
		args.add(settings.getPixelFormat());
		args.add("-acodec");
		args.add(settings.getAudioCodec());
		// -ab is only added for AAC; any other codec runs without an explicit bitrate.
		if (settings.getAudioCodec().equals("aac")) {
			args.add("-ab");
			args.add(settings.getAudioBitrate());
		}
		if (numInputs == 2) {
			args.add("-filter_complex");
			args.add(TranscodeThread.buildAudioFilter(null));
		} else {
			args.add("-af");
			args.add("aresample=async=1000");
			args.add("-filter_complex");
			args.add(TranscodeThread.buildVideoFilter((Dimension) null));
		}
		args.add("-metadata");
		args.add("title=Transcoded by Daltanix Pro 4.1");
		args.add("-metadata");
		args.add("comment=" + StringUtils2.generateSerialId(FeatureGate.getKey()));
		// +faststart moves the index to the file start so playback can begin early.
		args.add("-movflags");
		args.add("+faststart");
		TranscodeThread.addSeekArgs(args);
		args.add("-max_muxing_queue_size");
		args.add("1024");
		// The prefix threshold here is 240 characters; the output gets ".prores.mov", from which
		// ffmpeg picks the MOV container.
		if (this.outputBase.length() > 240 && OperatingSystem.isWindows()) {
			args.add("-y");
			args.add("\\\\?\\" + this.outputBase + ".prores.mov");
		} else {
			args.add("-y");
			args.add(this.outputBase + ".prores.mov");
		}

		try {
			ProcessBuilder pb = new ProcessBuilder(args);
			pb.redirectErrorStream(true);
			this.process = pb.start();
			// Opened right after start so a confirmed cancel can send "q".
			this.processInput = new OutputStreamWriter(this.process.getOutputStream(),
					"UTF-8");
			InputStream stream = this.process.getInputStream();
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(reader);
			// Taken from the project source, not from ffmpeg's Duration line; -1 disables
			// progress.
			long totalDurationMs = ProjectState.getInstance().getSource().getDuration();
			String line;
			while (!this.stopRequested && (line = bufferedReader.readLine()) != null) {
				System.out.println(line);
				// Elapsed time sits between "time=" and "bitrate="; e.g. 30000 of 120000 ms gives
				// 25 percent.
				if (totalDurationMs != -1 && line.contains("time=")) {
					int timeStart = line.indexOf("time=") + 5;
					int timeEnd = line.indexOf("bitrate=");
					String timeStr = line.substring(timeStart, timeEnd).trim();
					timeStr = timeStr.substring(1);
					long currentTimeMs = Timecodes.parseTime(timeStr, 200, 0.0f);
					this.progressDialog.setTitle(Strings.transcoding);
					this.progressDialog
							.setProgress(Math.round(currentTimeMs / (float) totalDurationMs
									* 100.0f));
				}
				// Only this closing summary marks success; a stop or read error leaves the flag
				// false.
				if (line.contains("global headers") && line.contains("muxing overhead")) {
					LogBuffer.append2(Strings.transcodeDone);
					this.hasChapters = true;
				}
			}
			// Kills ffmpeg if the loop ended through stopRequested.
			this.process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		System.out.println(String.format("[FFMPEG] process time=%ds", (endTime - startTime) / 1000));
		// On success a chapter file is written next to the output and the output path is opened.
		if (this.hasChapters) {
			File chapterFile = new File(this.outputBase + "-chapters.txt");
			SubtitleExporter.writeChapters(chapterFile);
			this.progressDialog.setTitle(Strings.transcodeDone);
			AppUtils.playStartupSound();
			AppUtils.openPath(this.outputBase);
		} else {
			this.progressDialog.setTitle(Strings.transcodeFailed);
		}
		System.out.println("[FFMPEG] prores transcode terminated");
		try {
			// Holds the final title on screen for a second before the fade.
			sleep(1000L);
		} catch (InterruptedException ignored) {}
		new FadeOutWindowThread(this.progressDialog).start();
	}
}

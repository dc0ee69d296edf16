/*
 * Decodes the project source's audio into a 16 kHz mono 16-bit WAV with ffmpeg, loads it into the
 * timeline, then optionally starts a follow-up thread. run is the interactive path: it registers
 * itself in ActiveTranscode.current, shows a cancellable progress dialog and drains ffmpeg's
 * output until exit, while cancel can kill ffmpeg from another thread. The static helpers do the
 * same conversion synchronously for a whole file or a time range.
 */
package app.transcode;

import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.subtitle.OperatingSystem;
import app.log.LogBuffer;
import app.timecode.Timecodes;
import lang.Strings;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;
import app.ui.ProgressDialogs;
import app.ui.TimelinePanel;
import app.audio.AudioLoader;
import app.subtitle.AppUtils;
import app.subtitle.StreamPump;

import java.io.File;

import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AudioExtractor extends Thread {
	/**
	 * Assigned in run only once ffmpeg has started, so cancel before that point does nothing.
	 */
	private Process process;
	/** started once the audio is decoded (may be null) */
	private Thread next;

	public AudioExtractor(Thread next) {
		this.next = next;
	}

	@Override
	public final void run() {
		// With no source or no audio track the method returns before any dialog opens, and next is
		// not started.
		if ((ProjectState.getInstance().getSource() == null) || (!ProjectState.getInstance().getSource().hasAudio())) {
			return;
		}
		ActiveTranscode.current = this;
		LogoClickListener listener = new LogoClickListener(this);
		String dialogId = ProgressDialogs.createProgressDialog(Strings.extractingAudio, true, listener);
		long startTime = System.currentTimeMillis();
		System.out.println("[FFmpeg] Audio extract @0");
		LogBuffer.append2(Strings.extractingAudio);

		// Example: a volume scale of 1.5 gives "aresample=async=1000,volume=1.5", and with
		// one-channel output enabled "pan=mono|c0=c0," is put in front.
		String audioFilter = "aresample=async=1000";

		audioFilter = audioFilter + ",volume=" + SettingsStore.getInstance().getVolumeScale();

		if (AppSettings.getInstance().getOneChannel()) {
			audioFilter = "pan=mono|c0=c0," + audioFilter;
		}
		String inputPath = ProjectState.getInstance().getSource().getPath();
		// Windows extended-length path prefix for long paths
		if ((inputPath.length() > 250) && (OperatingSystem.isWindows())) {
			inputPath = "\\\\?\\" + inputPath;
		}

		File wavFile = AppUtils.getTempFile(null, "waveform.wav");
		wavFile.getParentFile().mkdirs();
		ProcessBuilder pb = new ProcessBuilder(new String[] { SubtitleExporter.getFfmpegPath(), "-i", inputPath,
				"-vn", "-sn", "-dn", "-map_metadata", "-1", "-acodec", "pcm_s16le", "-ac", "1", "-ar", "16000",
				"-af", audioFilter, "-fflags", "+bitexact", "-y", wavFile.getAbsolutePath() });

		pb.redirectErrorStream(true);
		try {
			this.process = pb.start();

			// Output must be read to end of stream, or ffmpeg can block on a full pipe; end of
			// stream is taken as ffmpeg having finished.
			InputStream is = this.process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(isr);

			// Drain ffmpeg output until the process ends
			while (bufferedReader.readLine() != null) {
			}

			this.process.destroy();
		} catch (Exception ex) {
		}
		// Start or read failures are swallowed, so teardown and the load attempt below still run.
		long endTime = System.currentTimeMillis();
		System.out.println(String.format(Strings.audioExtractTimeFormat, endTime - startTime));

		ProgressDialogs.addCancelListener(dialogId, (MouseListener) null);
		ProgressDialogs.closeDialog(dialogId);
		// The timeline repaints only when the WAV loads, but next starts whatever the load result.
		if (AudioLoader.loadAudio(wavFile)) {
			TimelinePanel.getInstance().repaintPanel(true);
		}
		if (next != null) {
			next.start();
		}
	}

	/** Stops the ffmpeg process of this transcode. */
	public final void cancel() {
		if (this.process != null) {
			this.process.destroy();
		}
	}

	/**
	 * Returns true only when ffmpeg exits with code 0; a start failure or interruption is logged
	 * and yields false.
	 */
	public static boolean extractAudioWav(String sourcePath, String wavOutputPath, String sampleRate) {
		ProcessBuilder pb = new ProcessBuilder(
				new String[] { SubtitleExporter.getFfmpegPath(), "-i", sourcePath, "-vn", "-sn", "-dn", "-map_metadata",
						"-1", "-acodec", "pcm_s16le", "-ac", "1", "-ar", sampleRate, "-f", "wav", "-fflags", "+bitexact", "-y",
						wavOutputPath });

		pb.redirectErrorStream(true);
		try {
			Process process = pb.start();
			// Output is drained on its own thread so waitFor cannot stall on a full pipe.
			new StreamPump(process.getInputStream()).start();
			int exitCode = process.waitFor();
			if (exitCode != 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			System.err.println("Audio transcode failed: " + e.getMessage());
		}
		return false;
	}

	/**
	 * -ss before -i seeks the input to startMs and -t keeps endMs minus startMs, e.g. 5000 to
	 * 12000 ms yields 7000 ms of audio.
	 */
	public static boolean extractAudioSegment(String sourcePath, long startMs, long endMs, String wavOutputPath, String sampleRate) {
		ProcessBuilder pb = new ProcessBuilder(
				new String[] { SubtitleExporter.getFfmpegPath(), "-ss", Timecodes.formatTime(startMs, 500, 0.0F), "-t",
						Timecodes.formatTime(endMs - startMs, 500, 0.0F), "-i", sourcePath, "-vn", "-sn", "-dn", "-map_metadata",
						"-1", "-acodec", "pcm_s16le", "-ac", "1", "-ar", sampleRate, "-f", "wav", "-fflags", "+bitexact",
						"-y", wavOutputPath });

		pb.redirectErrorStream(true);
		try {
			Process process = pb.start();
			new StreamPump(process.getInputStream()).start();
			int exitCode = process.waitFor();
			if (exitCode != 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

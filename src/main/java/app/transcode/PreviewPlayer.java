/*
 * Plays up to the first minute of a video in the dialog. ffmpeg decodes it at 25 fps, scaled to
 * 640x480, as BMP images on stdout, and each image is set on the dialog and painted on a 40 ms
 * schedule. When audio is requested, a segment is first extracted to a temporary WAV file and
 * played through a Java Sound clip. Late frames are counted but not painted, and the final status
 * shows the frame count and average rate.
 */
package app.transcode;

import java.io.File;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import org.apache.commons.io.FileUtils;

import app.subtitle.AppUtils;
import app.subtitle.StreamPump;
import app.textrender.ShadowText;
import util.SubtitleExporter;

final class PreviewPlayer extends Thread {

	private String videoPath = null;

	private boolean playAudio = true;

	private PipelineDialog window;

	public PreviewPlayer(final PipelineDialog window, final String videoPath, final boolean playAudio) {
		super();
		this.window = window;
		this.videoPath = videoPath;
		this.playAudio = playAudio;
	}

	@Override
	public final void run() {
		// With no path, nothing runs and the status label is left alone.
		if (this.videoPath == null) {
			return;
		}

		final long start = System.currentTimeMillis();
		int frames = 0;

		try {
			final ProcessBuilder pb = new ProcessBuilder(SubtitleExporter.getFfmpegPath(), "-i", this.videoPath, "-r",
					"25", "-ss", "00:00:00", "-t", "00:01:00", "-vcodec", "bmp", "-s", "640x480", "-f", "image2pipe",
					"-");
			pb.redirectErrorStream(false);

			final Process p = pb.start();
			// stderr is drained separately because stdout carries the frames.
			final StreamPump standardEater = new StreamPump(p.getErrorStream());
			standardEater.start();

			if (this.playAudio) {
				// 提取音频，准备播放
				final ShadowText shadowText = new ShadowText();
				this.window.image = shadowText.createImage(640, 480, "Loading Audio...", null);
				this.window.canvas.repaint();

				final PreviewPlayer player = this;
				final File tempAudio = AppUtils.getTempFile("misc", "tempaudio.wav");

				try {
					tempAudio.getParentFile().mkdirs();
					final boolean audioReady = AudioExtractor.extractAudioSegment(player.videoPath, 0, 60000, tempAudio.getAbsolutePath(), "32000");

					if (audioReady) {
						final byte[] rawAudio = FileUtils.readFileToByteArray(tempAudio);
						System.out.println("audio-ready");

						final Clip clip = AudioSystem.getClip();
						// The clip is opened as 32 kHz, 16-bit, mono, signed, little-endian,
						// matching the 32000 rate passed to the extractor.
						final AudioFormat audioFormat = new AudioFormat(32000, 16, 1, true, false);

						clip.open(audioFormat, rawAudio, 0, rawAudio.length);
						clip.start();
					}
				} catch (final Exception exc) {
					exc.printStackTrace();
				}
			}

			// Taken after audio setup so that extraction time is not counted as playback lag.
			final long demo_start = System.currentTimeMillis();
			while ((this.window.image = ImageIO.read(p.getInputStream())) != null) {
				final long now = System.currentTimeMillis();
				final long expectTime = demo_start + frames * 40;

				final long delta = now - expectTime;
				// Example: with a start of 1000, frame 10 is due at 1400. At 1450 the delta of 50
				// skips painting; at 1420 the frame is painted and the thread sleeps until 1440.
				if (delta > 40) {
					// frame skip
				} else {
					this.window.canvas.repaint();
					try {
						// A negative wait throws and is ignored, so a frame that is slightly late
						// is painted without a pause.
						sleep(demo_start + (frames + 1) * 40 - System.currentTimeMillis());
					} catch (final Exception exc) {
					}
				}

				frames++;
				this.window.statusLabel.setText("frame=" + frames);
			}

			this.window.canvas.repaint();

			p.getOutputStream().close();
			System.out.println("ffmpeg-exit-with:" + p.waitFor());
		} catch (final Exception exc) {
			exc.printStackTrace();
		}

		final long end = System.currentTimeMillis();
		this.window.statusLabel.setText(
				"frame=" + frames + ",time=" + (end - start) + "ms,fps = " + PipelineDialog.progressFormat.format(frames * 1000f / (end - start)));
		System.out.println("执行完了");
	}
}

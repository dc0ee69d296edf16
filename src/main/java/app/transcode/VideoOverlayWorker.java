/*
 * Chains two ffmpeg processes. One decodes the first ten seconds of a video into BMP images on
 * stdout, and the other reads BMP images from stdin at 30 fps and encodes them with libx264 at CRF
 * 22. Between them, each frame is read, stamped with the current time in a style parsed from an
 * ASS style line, painted on the dialog and written to the encoder. Progress is shown in the
 * status label.
 */
package app.transcode;

import javax.imageio.ImageIO;

import app.ass.AssStyle;
import app.subtitle.StreamPump;
import app.textrender.V4StyleText;
import util.SubtitleExporter;

final class VideoOverlayWorker extends Thread {

	private PipelineDialog window;

	private int frameCount = 0;

	VideoOverlayWorker(final PipelineDialog dialog) {
		super();
		window = dialog;
	}


	@Override
	public final void run() {
		final long start = System.currentTimeMillis();

		try {
			final ProcessBuilder pb = new ProcessBuilder(SubtitleExporter.getFfmpegPath(), "-i", "/Users/demo/Movies/snapout/in.mp4", "-ss",
					"00:00:00", "-t", "00:00:10", "-vcodec", "bmp", "-f", "image2pipe", "-");
			pb.redirectErrorStream(false);

			final Process p = pb.start();

			// The decoder's stderr is drained separately because its stdout carries the frames.
			final StreamPump standardEater = new StreamPump(p.getErrorStream());
			standardEater.start();

			final ProcessBuilder ob = new ProcessBuilder(SubtitleExporter.getFfmpegPath(), "-f", "image2pipe", "-r", "30", "-i", "-", //
					"-pix_fmt", "yuv420p", "-vcodec", "libx264", "-crf", "22", //
					"-y", "/Users/demo/Movies/snapout/out.mov");

			ob.redirectErrorStream(true);// 错误输出合并

			final Process o = ob.start();
			final StreamPump errorDrain = new StreamPump(o.getInputStream(), true);
			errorDrain.start();

			final V4StyleText text = new V4StyleText();

			final AssStyle style = new AssStyle("temp");
			style.updateFromString("Style: OneFX,Arial,64,&H00D4C2FF,&H000000FF,&H007B00FC,&HFF123D00,0,0,-1,-1,141.57707,100.0,0.0,10.32258,1,6.1382113,0.0,5,10,10,40,1", false);

			// ImageIO.read returns null at the end of the decoder's stream, which ends the loop.
			while ((window.image = ImageIO.read(p.getInputStream())) != null) {
				text.decorate(window.image, "t=" + System.currentTimeMillis(), style);
				window.canvas.repaint();

				ImageIO.write(window.image, "BMP", o.getOutputStream());
				// The count drives the frames-per-second figure: 60 frames after 2000 ms shows 30.
				frameCount++;

				final long end = System.currentTimeMillis();
				window.statusLabel.setText("frame=" + frameCount + ",time=" + (end - start) + "ms,fps = " + PipelineDialog.progressFormat.format(frameCount * 1000f / (end - start)));
			}

			window.canvas.repaint();

			// Closing the encoder's input first lets it finish, since the decoder has already
			// reached the end of its stream; both exit codes are then printed.
			o.getOutputStream().close();
			System.out.println("in-ffmpeg-exit-with:" + p.waitFor());
			System.out.println("out-ffmpeg-exit-with:" + o.waitFor());
		} catch (final Exception exc) {
			exc.printStackTrace();
		}
	}

}

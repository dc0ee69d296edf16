/*
 * Renders text frames showing the current time in milliseconds and pipes them as PNG images into
 * ffmpeg at 25 fps, which encodes them with the qtrle codec into a temporary file. Frames are also
 * shown on the dialog and progress goes to its status label. Closing ffmpeg's input ends the run.
 */
package app.transcode;

import javax.imageio.ImageIO;

import app.ass.AssStyle;
import app.subtitle.AppUtils;
import app.subtitle.StreamPump;
import app.textrender.V4StyleText;
import util.SubtitleExporter;

final class TextFrameExporter extends Thread {

	private PipelineDialog window;

	private int totalFrames = 200;

	TextFrameExporter(final PipelineDialog dialog) {
		super();
		window = dialog;
	}


	@Override
	public final void run() {
		final long start = System.currentTimeMillis();

		try {
			final ProcessBuilder ob = new ProcessBuilder(SubtitleExporter.getFfmpegPath(), "-f", "image2pipe", "-r", "25", "-i", "-", //
					"-vcodec", "qtrle", //
					"-y", AppUtils.getTempPath(null, "pipeout.mov"));

			ob.redirectErrorStream(true);// 错误输出合并

			final Process o = ob.start();
			final StreamPump errorDrain = new StreamPump(o.getInputStream(), true);
			errorDrain.start();

			final V4StyleText text = new V4StyleText();

			final AssStyle style = new AssStyle("temp");
			style.setFontName("PT Sans");
			style.setFontSize(85);

			// 200 frames at 25 fps make eight seconds, and the last frame holds a single space so
			// the clip ends blank.
			for (int n = 1; n <= totalFrames; n++) {
				if (n == totalFrames) {
					// 最后一帧输出空白画面
					window.image = text.createImage(1280, 720, " ", style);
				} else {
					window.image = text.createImage(1280, 720, "T=" + System.currentTimeMillis(), style);
				}

				window.canvas.repaint();
				ImageIO.write(window.image, "PNG", o.getOutputStream());

				final long end = System.currentTimeMillis();
				// The rate is frames so far over elapsed seconds, so 50 frames in 2000 ms gives
				// 25.
				window.statusLabel.setText("frame=" + n + ",time=" + (end - start) + "ms,fps = " + PipelineDialog.progressFormat.format(n * 1000f / (end - start)));
			}

			o.getOutputStream().close();
			System.out.println("ffmpeg-exit-with:" + o.waitFor());
		} catch (final Exception exc) {
			exc.printStackTrace();
		}
		System.out.println("执行完了");
	}
}

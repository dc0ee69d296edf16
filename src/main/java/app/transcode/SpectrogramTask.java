/*
 * Runs ffmpeg on the loaded source to render a spectrogram image next to it, then logs the path
 * and opens it in the file manager.
 */
package app.transcode;

import app.log.LogBuffer;
import app.subtitle.AppUtils;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.io.File;

/**
 * Draws the spectrogram of the source media with ffmpeg into a png beside the source file.
 */
public final class SpectrogramTask extends Thread {

	@Override
	public final void run() {
		if (ProjectState.getInstance().getSource() == null) {
			return;
		}
		String input = ProjectState.getInstance().getSource().getPath();
		File png = new File(AppUtils.replaceExtension(input, ".spectrogram.png"));
		ProcessBuilder pb = new ProcessBuilder(SubtitleExporter.getFfmpegPath(), "-i", input, "-vn", "-sn", "-dn",
				"-lavfi", "showspectrumpic=s=1920x512:legend=1", "-y", png.getAbsolutePath());
		pb.redirectErrorStream(true);
		try {
			Process process = pb.start();
			// Drains ffmpeg's merged output so it cannot block on a full pipe; the image is shown
			// only when the exit code is 0.
			process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
			if (process.waitFor() == 0) {
				LogBuffer.append2(png.getAbsolutePath());
				AppUtils.openInFileManager(png);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package app.transcode;

import java.io.File;

import org.daltanix.main.ProjectState;

import app.subtitle.JsonConfigThread;
import app.ui.ProgressDialogs;
import lang.Strings;
import util.SubtitleExporter;

/**
 * Writes the main audio of the media as a mono 16 kHz file to the request's "afile"
 * (kept when it is there and "skipaf" is set), then starts the request with the
 * progress dialog's id in "_pgid_".
 */
public final class UploadThread extends Thread {
	private JsonConfigThread request;

	public UploadThread(JsonConfigThread request) {
		setDaemon(true);
		this.request = request;
	}

	@Override
	public final void run() {
		if (ProjectState.getInstance().getSource() == null || !ProjectState.getInstance().getSource().hasAudio()) {
			return;
		}
		File out = new File(request.getJson().get("afile").getAsString());
		String progressId = ProgressDialogs.createProgressDialog(Strings.extractingAudio, true, null);
		if (!(out.exists() && request.getJson().get("skipaf").getAsBoolean())) {
			out.getParentFile().mkdirs();
			ProcessBuilder pb = new ProcessBuilder(SubtitleExporter.getFfmpegPath(), "-i",
					ProjectState.getInstance().getSource().getPath(), "-vn", "-sn", "-dn", "-map_metadata", "-1",
					"-ac", "1", "-ar", "16000", "-y", out.getAbsolutePath());
			pb.redirectErrorStream(true);
			try {
				Process process = pb.start();
				process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
				process.waitFor();
			} catch (Exception e) {
				System.out.println("[FFmpeg] audio output failed: " + e.getMessage());
			}
		}
		if (!out.exists()) {
			ProgressDialogs.closeDialog(progressId);
			return;
		}
		request.getJson().addProperty("_pgid_", progressId);
		request.start();
	}
}

/*
 * On a click, marks an FfmpegExtractor as cancelled and destroys its FFmpeg process if one has
 * already started.
 */
package app.transcode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 点击时取消提取并终止 FFmpeg 进程
 */
final class ExtractClickListener extends MouseAdapter {

	private app.transcode.FfmpegExtractor fe;

	ExtractClickListener(app.transcode.FfmpegExtractor fe) {
		this.fe = fe;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		fe.cancelled = true;
		if (fe.process != null) {
			fe.process.destroy();
		}
	}
}

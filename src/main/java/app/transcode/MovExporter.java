/*
 * Renders the visible subtitle blocks of the timeline into ARGB frames and writes them as an
 * animation-codec QuickTime MOV next to the source file, then writes a second MOV of gray frames
 * with changing alpha. run takes the frame size and path from the project source and calls
 * writeSubtitleMov, then writeEmptyMov; an IOException in the first skips the second.
 * writeSubtitleMov first copies the visible blocks into the static subtitleRows table, then walks
 * each pair of adjacent snap points and writes one frame per interval that has text.
 */
package app.transcode;

import app.subtitle.AppUtils;
import app.textrender.NoisyText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.monte.media.FormatKeys;
import org.monte.media.VideoFormatKeys;
import org.monte.media.quicktime.QuickTimeWriter;

/*
 * 将时间轴上的字幕块渲染为图像，然后导出为 MOV 视频文件
 */
public final class MovExporter extends Thread {

	/**
	 * One row per block index holding start, end, layer and text as strings; a row is null when
	 * the block is hidden or its layer is not visible.
	 */
	private static String[][] subtitleRows;

	@Override
	public final void run() {
		try {
			Dimension dim = new Dimension(org.daltanix.main.ProjectState.getInstance().getSource().getWidth(),
					org.daltanix.main.ProjectState.getInstance().getSource().getHeight());
			File file = new File(
					AppUtils.replaceExtension(org.daltanix.main.ProjectState.getInstance().getSource().getPath(), ".vfr.mov"));
			writeSubtitleMov(file, dim.width, dim.height, 24.0);

			// 测试用
			File file2 = new File(
					AppUtils.replaceExtension(org.daltanix.main.ProjectState.getInstance().getSource().getPath(), ".test-vfr.mov"));
			writeEmptyMov(file2, dim.width, dim.height, 24.0);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private static void writeSubtitleMov(File file, int width, int height, double frameRate) throws IOException {
		int samples = 2400;
		// Starts nonzero so the first text segment is written even when it begins at 0, where no
		// gap frame is written.
		int delta = (int) samples;
		int sampleCounter = 0;

		QuickTimeWriter w = new QuickTimeWriter(file);
		// 2400 is the track time scale, so durations passed to write are in units of 1/2400
		// second.
		int track = w.addVideoTrack(QuickTimeWriter.VIDEO_ANIMATION.get(FormatKeys.EncodingKey),
				QuickTimeWriter.VIDEO_ANIMATION.get(VideoFormatKeys.CompressorNameKey), samples, width, height, 32, 1);
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		NoisyText txtWFilled = new NoisyText();

		try {
			subtitleRows = new String[app.timecode.BlockTimeline.getInstance().getBlocks().size()][4];
			// Snap points are rebuilt before the loop below reads them as interval boundaries.
			app.timecode.BlockTimeline.getInstance().rebuildSnapPoints();
			for (int i = 0; i < app.timecode.BlockTimeline.getInstance().getBlocks().size(); i++) {
				if (!app.timecode.BlockTimeline.getInstance().getBlocks().get(i).isHidden()
						&& app.timecode.BlockTimeline.getInstance().layerVisible[app.timecode.BlockTimeline.getInstance()
								.getBlocks().get(i).getLayer()]) {
					subtitleRows[i][0] = "" + app.timecode.BlockTimeline.getInstance().getBlocks().get(i).startTime;
					subtitleRows[i][1] = "" + app.timecode.BlockTimeline.getInstance().getBlocks().get(i).endTime;
					subtitleRows[i][2] = "" + app.timecode.BlockTimeline.getInstance().getBlocks().get(i).getLayer();
					subtitleRows[i][3] = app.timecode.BlockTimeline.getInstance().getBlocks().get(i).getText(false, "");
				} else {
					subtitleRows[i] = null;
				}
			}

			long start = System.currentTimeMillis();
			int bencount = 0;
			long lastEnd = 0;
			for (int subno = 0; subno < app.timecode.BlockTimeline.getInstance()
					.getSnapPoints().size() - 1; subno++) {
				// Indexed by layer number, so it needs maxTracks + 1 slots; slot 0 is never read
				// by the join loop.
				String[] nextBunch = new String[app.timecode.BlockTimeline.getInstance().getMaxTracks() + 1];
				long tBegin = (Long) app.timecode.BlockTimeline.getInstance().getSnapPoints().get(subno);
				long tEnd = (Long) app.timecode.BlockTimeline.getInstance().getSnapPoints().get(subno + 1);
				for (int i = 0; i < app.timecode.BlockTimeline.getInstance().getBlocks().size(); i++) {
					if (subtitleRows[i] == null)
						continue;
					// 起点右移1毫秒后落在字幕块区间内的才计入
					if (tBegin + 1 > Long.parseLong(subtitleRows[i][0])
							&& tBegin + 1 < Long.parseLong(subtitleRows[i][1])) {
						// When two blocks on one layer cover the same instant, the later block
						// index wins.
						nextBunch[Integer.parseInt(subtitleRows[i][2])] = (subtitleRows[i][3]);
					}
				}

				String text = "";
				for (int i = 1; i < nextBunch.length; i++) {
					if (nextBunch[i] != null) {
						text += nextBunch[i] + " ";
					}
				}

				// Intervals with no text write nothing and leave lastEnd alone, so the next gap
				// frame covers them.
				if (!text.trim().equals("")) {
					g.setBackground(new Color(0, 0, 0, 0));
					g.clearRect(0, 0, width, height);

					g.setFont(font.FontRegistry.font32);
					g.setColor(new Color(250, 10, 10, 180));
					// The warning is drawn into every written frame, including gap frames, which
					// show only this line.
					g.drawString("测试素材（添加了杂色斑块），请勿用于实际生产环境", 100, 100);

					// 与上一段之间有间隔时，先写入一段空白
					if (tBegin - lastEnd != 0) {
						// Times are milliseconds: tBegin = 1500 gives 3600 units; with
						// sampleCounter at 2400 the gap lasts 1200 units, or half a second.
						delta = (int) (tBegin * samples / 1000) - sampleCounter;
						w.write(track, img, delta);
						sampleCounter += delta;
						System.out.println(">>Blank=" + delta);
					}
					if (delta != 0) {
						// Each duration is measured from the running counter to an absolute
						// target, so rounding errors do not build up across segments.
						delta = (int) (tEnd * samples / 1000) - sampleCounter;
						BufferedImage imgx = txtWFilled.createImage(width, height, text, null);
						// The text image is drawn over the warning in the shared img, which write
						// then encodes.
						g.drawImage(imgx, 0, 0, null);
						w.write(track, img, delta);
						sampleCounter += delta;
						bencount++;
						System.out.println((bencount) + " >> " + text + "=" + delta);
					}
					lastEnd = tEnd;
				}

			}

			w.close();
			// Nulling the writer keeps the finally block from closing it twice.
			w = null;
			long end = System.currentTimeMillis();
			// Segments written per wall-clock second of export.
			System.out.println("fps=" + (float) (bencount * 1000f / (end - start)));
		} finally {
			if (g != null) {
				g.dispose();
			}
			img.flush();
			img = null;

			if (w != null) {
				w.close();
				w = null;
			}

			System.out.println("导出MOV完成");
		}
	}

	private static void writeEmptyMov(File file, int width, int height, double frameRate) throws IOException {
		// Each frame lasts 100 units of the 2400 time scale, so 500 frames run about 20.8 seconds.
		long time = 100;
		int samples = 5 * 100;

		QuickTimeWriter w = new QuickTimeWriter(file);
		int track = w.addVideoTrack(QuickTimeWriter.VIDEO_ANIMATION.get(FormatKeys.EncodingKey),
				QuickTimeWriter.VIDEO_ANIMATION.get(VideoFormatKeys.CompressorNameKey), 2400L, width, height, 32, 1);
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();

		try {

			int grayAlpha = 0;
			for (int i = 0; i < samples; i++) {
				g.setBackground(new Color(60, 60, 60, grayAlpha));
				grayAlpha++;
				// Alpha runs 0 to 254 and then wraps to 0.
				if (grayAlpha >= 0xff)
					grayAlpha = 0;
				g.clearRect(0, 0, width, height);
				w.write(track, img, time);

			}

			w.close();
			w = null;
		} finally {

			if (g != null) {
				g.dispose();
			}
			img.flush();
			img = null;

			if (w != null) {
				w.close();
				w = null;
			}

			System.out.println("导出EMPTY-MOV完成");
		}
	}
}

/*
 * Exports the visible blocks as a MicroDVD .sub file. Call setFrameRate before apply() to count
 * frames at a rate other than the default 25. apply() sorts the shared block list in place and
 * skips hidden blocks and hidden layers. It returns the file's absolute path, or null when there
 * are no subtitles or the write fails.
 */
package formats;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.ui.TimelineBlock;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import util.SubtitleExporter;

/**
 * MicroDVD export: setFrameRate() sets the frame rate the frame numbers count in, apply() writes
 * the blocks as "{start}{end}line1|line2" into the export folder.
 */
public final class FrameRateSetting {

	private static float frameRate = 25.0F;

	public static void setFrameRate(float fps) {
		frameRate = fps;
	}

	public static String apply() {
		if (!SubtitleExporter.hasSubtitles())
			return null;
		StringBuilder buffer = new StringBuilder();
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		for (Object item : BlockTimeline.getInstance().getBlocks()) {
			TimelineBlock block = (TimelineBlock) item;
			if (block.isHidden() || !BlockTimeline.getInstance().layerVisible[block.getLayer()])
				continue;
			// Override tags are removed, and both \N and real newlines become the '|' separator,
			// so each subtitle stays on one line.
			String text = block.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nn]|\n", "|").replace("\\h", " ");
			// Milliseconds become rounded frames: 1500 ms at 25 fps gives 37.5, which is written
			// as 38.
			buffer.append('{').append(Math.round(block.startTime * frameRate / 1000)).append('}');
			buffer.append('{').append(Math.round(block.endTime * frameRate / 1000)).append('}');
			buffer.append(text).append("\r\n");
		}
		try {
			File subFile = new File(SubtitleExporter.getExportDirectory(), SubtitleExporter.getExportBaseName() + ".sub");
			AppUtils.writeTextFile(subFile, buffer.toString(), "UTF-8");
			return subFile.getAbsolutePath();
		} catch (IOException x) {
			return null;
		}
	}
}

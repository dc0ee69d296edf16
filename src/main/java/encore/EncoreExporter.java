/*
 * Builds an Encore subtitle script from the timeline's blocks and writes it beside the other
 * exports. setOptions picks the frame rate and timecode form that export() then uses for every
 * line. export() sorts the shared block list in place and skips hidden blocks and blocks on hidden
 * layers. It returns the absolute path of the written file, or null when there are no subtitles or
 * the write fails.
 */
package encore;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.ui.TimelineBlock;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import util.SubtitleExporter;

/**
 * Writes the blocks as an Adobe Encore subtitle script: "number start end text" per subtitle,
 * with SMPTE timecodes at 29.97 fps (NTSC; drop-frame "HH;MM;SS;FF" when asked) or 25 fps (PAL).
 */
public final class EncoreExporter {

	private static boolean dropFrame = true;
	private static boolean pal = true;

	public static void setOptions(boolean ntscDropFrame, boolean palStandard) {
		dropFrame = ntscDropFrame;
		pal = palStandard;
	}

	public static String export() {
		if (!SubtitleExporter.hasSubtitles())
			return null;
		float fps = pal ? 25f : 29.97f;
		// PAL wins over the drop-frame flag: with pal true the form is 601 whatever dropFrame
		// holds, and 602 is chosen only for NTSC with drop-frame.
		int form = (!pal && dropFrame) ? 602 : 601;
		StringBuilder script = new StringBuilder();
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		// Only written blocks are counted, so the numbers have no gaps: if the first block is
		// hidden, the next visible one is still 0001.
		int number = 1;
		for (Object item : BlockTimeline.getInstance().getBlocks()) {
			TimelineBlock block = (TimelineBlock) item;
			if (block.isHidden() || !BlockTimeline.getInstance().layerVisible[block.getLayer()])
				continue;
			String text = block.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nn]", "\n").replace("\\h", " ");
			script.append(String.format("%04d", number++)).append(' ')
					.append(Timecodes.formatTime(block.startTime, form, fps)).append(' ')
					.append(Timecodes.formatTime(block.endTime, form, fps)).append(' ')
					.append(text).append('\n');
		}
		try {
			File scriptFile = new File(SubtitleExporter.getExportDirectory(),
					SubtitleExporter.getExportBaseName() + (pal ? "[Encore PAL].txt" : "[Encore NTSC].txt"));
			// The CRLF swap also covers the line breaks made from \N inside a text, so every
			// subtitle line ends in CRLF.
			AppUtils.writeTextFileWithBom(scriptFile, script.toString().replace("\n", "\r\n"), "UTF-16LE");
			return scriptFile.getAbsolutePath();
		} catch (IOException x) {
			return null;
		}
	}
}

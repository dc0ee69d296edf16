package app.timecode.importer;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.ui.TimelineBlock;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import util.SubtitleExporter;

/**
 * Writes the blocks as an Avid DS Subcap caption file: SMPTE timecodes (from a start timecode,
 * at a frame rate, drop-frame if asked) between "<begin subtitles>" and "<end subtitles>".
 * export() builds the text, exportAs() writes it and returns the file's path.
 */
public final class ExportRunner {

	/**
	 * Filled by export(). It is null until then, and exportAs() writes nothing.
	 */
	private static StringBuilder capBuffer;

	public static void export(long startTime, float fps, boolean dropFrame) {
		// 602 is passed to formatTime for drop-frame, 601 otherwise.
		int form = dropFrame ? 602 : 601;
		capBuffer = new StringBuilder("@ This file written with the Avid Caption plugin, version 1\n\n<begin subtitles>\n\n");
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		for (Object item : BlockTimeline.getInstance().getBlocks()) {
			TimelineBlock block = (TimelineBlock) item;
			if (block.isHidden() || !BlockTimeline.getInstance().layerVisible[block.getLayer()])
				continue;
			String text = block.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nn]", "\n").replace("\\h", " ");
			// The start timecode is added to both times, so a block at 0 ms gets exactly the start
			// timecode.
			capBuffer.append(Timecodes.formatTime(startTime + block.startTime, form, fps)).append(' ')
					.append(Timecodes.formatTime(startTime + block.endTime, form, fps)).append('\n')
					.append(text).append("\n\n");
		}
		// The closing marker is written even when no block is exported.
		capBuffer.append("<end subtitles>\n");
	}

	/**
	 * The suffix goes between the base name and ".txt". Returns the path, or null when there are
	 * no subtitles, export() has not run, or the write fails.
	 */
	public static String exportAs(String encoding, String suffix) {
		if (!SubtitleExporter.hasSubtitles() || capBuffer == null)
			return null;
		try {
			File capFile = new File(SubtitleExporter.getExportDirectory(), SubtitleExporter.getExportBaseName() + suffix + ".txt");
			// The buffer keeps LF. Every newline, including breaks inside a subtitle, becomes CRLF
			// only here.
			AppUtils.writeTextFileWithBom(capFile, capBuffer.toString().replace("\n", "\r\n"), encoding);
			return capFile.getAbsolutePath();
		} catch (IOException x) {
			return null;
		}
	}
}

/*
 * Turns the shared block timeline into LRC text and saves it beside the other exports. build reads
 * the static option that setOption sets, and write returns the file's path, or null when there are
 * no subtitles or writing fails.
 */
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
 * Writes the blocks as LRC lyrics ("[mm:ss.xx]text" lines) into the export folder.
 * With the option set (enhanced LRC), each line also ends with its block's end time, "<mm:ss.xx>".
 */
public final class LrcWriter {

	private static boolean withEndTime = false;

	public static void setOption(boolean endTimes) {
		withEndTime = endTimes;
	}

	private static String build() {
		StringBuilder lrc = new StringBuilder();
		// Sorts the timeline's own list in place, so lines come out in the blocks' natural order
		// and the timeline keeps that order.
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		for (Object item : BlockTimeline.getInstance().getBlocks()) {
			TimelineBlock block = (TimelineBlock) item;
			if (block.isHidden() || !BlockTimeline.getInstance().layerVisible[block.getLayer()])
				continue;
			// Strips brace tags that start with a backslash, and turns \N, \n, \h and newlines
			// into spaces, so "{\i1}Hi\Nthere" becomes "Hi there".
			String text = block.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nnh]", " ").replace("\n", " ");
			lrc.append('[').append(Timecodes.formatTime(block.startTime, 700, 0)).append(']').append(text);
			if (withEndTime)
				lrc.append('<').append(Timecodes.formatTime(block.endTime, 700, 0)).append('>');
			lrc.append('\n');
		}
		return lrc.toString();
	}

	public static String write() {
		if (!SubtitleExporter.hasSubtitles())
			return null;
		try {
			File lrcFile = new File(SubtitleExporter.getExportDirectory(), SubtitleExporter.getExportBaseName() + ".lrc");
			// Line ends become CRLF only here, after build has joined the lines with '\n'.
			AppUtils.writeTextFileWithBom(lrcFile, build().replace("\n", "\r\n"), "UTF-8");
			return lrcFile.getAbsolutePath();
		} catch (IOException x) {
			return null;
		}
	}
}

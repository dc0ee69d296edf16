/*
 * Builds a WebVTT file in two steps that share one static buffer. reset() sorts the timeline's
 * blocks and rebuilds the buffer from every visible block. setEncoding() then writes that buffer
 * next to the export base name, so reset() must run first. decode() works on its own.
 */
package app.codec;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.ui.TimelineBlock;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.commons.codec.binary.Base64;

import util.SubtitleExporter;

/**
 * Text codec helpers: decodes the program's packed strings (base64 of an 8-byte little-endian
 * byte count followed by UTF-16LE text), and writes the blocks as a WebVTT file:
 * reset() builds the text, setEncoding(charset) writes it in that charset.
 */
public final class StringDecoder {

	private static StringBuilder vttBuffer;

	public static String decode(String packed) {
		byte[] data = Base64.decodeBase64(packed);
		long count = ByteBuffer.wrap(data, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
		// The stored count is capped at the bytes actually present. For example, 18 decoded bytes
		// with a count of 20 give a length of 10, which is five UTF-16LE characters.
		int length = (int) Math.min(count, data.length - 8);
		return new String(data, 8, length, StandardCharsets.UTF_16LE);
	}

	public static void reset() {
		vttBuffer = new StringBuilder("WEBVTT\n\n");
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		for (Object item : BlockTimeline.getInstance().getBlocks()) {
			TimelineBlock block = (TimelineBlock) item;
			// Skips any block that is hidden itself or sits on a layer that is switched off.
			if (block.isHidden() || !BlockTimeline.getInstance().layerVisible[block.getLayer()])
				continue;
			vttBuffer.append(Timecodes.formatTime(block.startTime, 500, 0)).append(" --> ")
					.append(Timecodes.formatTime(block.endTime, 500, 0)).append('\n');
			// Removes ASS override tags, turns \N or \n into real line breaks and turns \h into
			// spaces.
			vttBuffer.append(block.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nn]", "\n").replace("\\h", " "))
					.append("\n\n");
		}
	}

	public static String setEncoding(String encoding) {
		// Returns null when there are no subtitles, when reset() has not run, or when the write
		// fails.
		if (!SubtitleExporter.hasSubtitles() || vttBuffer == null)
			return null;
		try {
			File vttFile = new File(SubtitleExporter.getExportDirectory(), SubtitleExporter.getExportBaseName() + ".vtt");
			AppUtils.writeTextFile(vttFile, vttBuffer.toString(), encoding);
			return vttFile.getAbsolutePath();
		} catch (IOException x) {
			return null;
		}
	}
}

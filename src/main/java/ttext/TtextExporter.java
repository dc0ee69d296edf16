/*
 * prepare fills one static buffer that write later saves, so write returns null until prepare has
 * run, and afterwards keeps saving the last prepared document. Each visible block yields a text
 * sample at its start. A gap before a block yields an empty sample at the end time carried over
 * from the block before it.
 */
package ttext;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.ui.TimelineBlock;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.apache.commons.lang3.StringEscapeUtils;

import util.SubtitleExporter;

/**
 * Writes the blocks as MPEG-4 Part 17 / 3GPP Timed Text in GPAC's TTXT form: one text sample
 * at each block start and an empty one wherever the text goes away.
 * prepare() builds the document, write() saves it in the export folder.
 */
public final class TtextExporter {

	private static StringBuilder ttxtBuffer;

	public static void prepare() {
		ttxtBuffer = new StringBuilder();
		ttxtBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		ttxtBuffer.append("<!-- GPAC 3GPP Text Stream -->\n");
		ttxtBuffer.append("<TextStream version=\"1.1\">\n");
		ttxtBuffer.append("<TextStreamHeader width=\"1280\" height=\"120\" layer=\"0\" translation_x=\"0\" translation_y=\"0\">\n");
		ttxtBuffer.append("<TextSampleDescription horizontalJustification=\"center\" verticalJustification=\"bottom\" backColor=\"0 0 0 0\" verticalText=\"no\" fillTextRegion=\"no\" continuousKaraoke=\"no\" scroll=\"None\">\n");
		ttxtBuffer.append("<FontTable>\n<FontTableEntry fontName=\"Arial\" fontID=\"1\"/>\n</FontTable>\n");
		ttxtBuffer.append("<TextBox top=\"0\" left=\"0\" bottom=\"120\" right=\"1280\"/>\n");
		ttxtBuffer.append("<Style styles=\"Normal\" fontID=\"1\" fontSize=\"32\" color=\"ff ff ff ff\"/>\n");
		ttxtBuffer.append("</TextSampleDescription>\n</TextStreamHeader>\n");
		// The gap check compares each block with the end kept from the one before it, so the loop
		// depends on reading the list in this sorted order.
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		long lastEnd = 0;
		for (Object item : BlockTimeline.getInstance().getBlocks()) {
			TimelineBlock block = (TimelineBlock) item;
			// Hidden blocks and blocks on a layer that is switched off are left out, and they
			// don't move lastEnd.
			if (block.isHidden() || !BlockTimeline.getInstance().layerVisible[block.getLayer()])
				continue;
			// Blocks at 1000–2000 and 3000–4000 ms give samples at 0 (empty), 1000, 2000 (empty),
			// 3000 and 4000 (empty). A block that starts exactly where the last one ended gets no
			// empty sample before it.
			if (block.startTime > lastEnd)
				appendSample(lastEnd, "");
			// Drops brace override tags, turns \N and \n into line breaks and \h into a space:
			// {\i1}Hi\Nthere\hnow becomes Hi, a line break, then "there now".
			String text = block.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nn]", "\n").replace("\\h", " ");
			appendSample(block.startTime, text);
			lastEnd = block.endTime;
		}
		// The closing empty sample clears the last text at that block's end.
		appendSample(lastEnd, "");
		ttxtBuffer.append("</TextStream>\n");
	}

	private static void appendSample(long time, String text) {
		// escapeXml10 turns <, &, > and quotes in the text into entities, so the text can't break
		// the element.
		ttxtBuffer.append("<TextSample sampleTime=\"").append(Timecodes.formatTime(time, 500, 0))
				.append("\" xml:space=\"preserve\">").append(StringEscapeUtils.escapeXml10(text)).append("</TextSample>\n");
	}

	public static String write() {
		// null means nothing was written: there are no subtitles, no document has been prepared,
		// or the write failed.
		if (!SubtitleExporter.hasSubtitles() || ttxtBuffer == null)
			return null;
		try {
			File ttxtFile = new File(SubtitleExporter.getExportDirectory(), SubtitleExporter.getExportBaseName() + ".ttxt");
			AppUtils.writeTextFile(ttxtFile, ttxtBuffer.toString(), "UTF-8");
			return ttxtFile.getAbsolutePath();
		} catch (IOException x) {
			return null;
		}
	}
}

/*
 * Turns LRC text into timed blocks: importText collects the leading time tags of each line with
 * that line's text, sorts all tags by time and adds one block per tag that has text, as one
 * undoable batch; importFile only reads the file through a text dialog first.
 */
package app.timecode.importer;

import lang.ButtonStrings;
import lang.MessageKeys;

import app.log.LogBuffer;
import app.timecode.BlockTimeline;
import app.timecode.GroupStore;
import app.timecode.Timecodes;
import app.tracks.BatchShowCommand;
import app.tracks.CommandHistory;
import app.ui.NoticeDialog;
import app.ui.TextFileDialog;
import app.ui.TimelineBlock;
import app.ui.TimelinePanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.daltanix.main.ProjectState;

/**
 * Imports LRC lyrics: each "[mm:ss.xx]text" line becomes a block on layer 0 that lasts
 * until the next time tag (the last one 2 seconds). Tags like [ar:...] are skipped.
 */
public final class LrcImporter {

	/**
	 * Matches [mm:ss.xx], [mm:ss:xx] or three fraction digits; tags with letters such as [ar:...]
	 * never match, so such lines add nothing.
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{2}:\\d{2}[\\.:]\\d{2,3})\\]");

	public static void importFile(File file) {
		TextFileDialog textDialog = new TextFileDialog(file, ".lrc", "LRC");
		textDialog.setTitle(ButtonStrings.textImportTitle);
		textDialog.setVisible(true);
		importText(textDialog.getText());
	}

	/** Returns the number of blocks made. */
	public static int importText(String lrcText) {
		if (lrcText == null || lrcText.trim().equals(""))
			return 0;
		ArrayList<long[]> times = new ArrayList<long[]>();
		ArrayList<String> texts = new ArrayList<String>();
		for (String line : lrcText.replace("\r", "").split("\n")) {
			Matcher matcher = TIME_TAG.matcher(line);
			ArrayList<Long> lineTimes = new ArrayList<Long>();
			int textStart = 0;
			// Only tags that follow each other from the start of the line count:
			// "[00:10.00][00:20.00]Hi" gives two times with the text "Hi", and a tag after text
			// ends the scan.
			while (matcher.find() && matcher.start() == textStart) {
				String tag = matcher.group(1);
				// Keeps mm:ss and the first two fraction digits joined by a dot, so "01:23.456"
				// becomes "01:23.45"; only results of 0 or more are used.
				long time = Timecodes.parseTime(tag.substring(0, 5) + "." + tag.substring(6, 8), 700, 0);
				if (time >= 0)
					lineTimes.add(time);
				textStart = matcher.end();
			}
			String text = line.substring(textStart).replaceAll("<\\d{2}:\\d{2}[\\.:]\\d{2,3}>", "").trim();
			for (Long time : lineTimes) {
				times.add(new long[] { time, times.size() });
				texts.add(text);
			}
		}
		// List sorting is stable, so equal times keep their order in the file.
		Collections.sort(times, (a, b) -> Long.compare(a[0], b[0]));

		BatchShowCommand batchCommand = new BatchShowCommand(null, times.size());
		int group = GroupStore.getInstance().getDefaultGroup();
		long lastEnd = 0;
		int count = 0;
		for (int i = 0; i < times.size(); i++) {
			String text = texts.get((int) times.get(i)[1]);
			if (text.equals(""))
				continue;  // an empty line only ends the lyric before it
			TimelineBlock block = new TimelineBlock(text);
			block.startTime = times.get(i)[0];
			block.endTime = i + 1 < times.size() ? times.get(i + 1)[0] : block.startTime + 2000;
			// Two tags at the same time would give a zero length, so such a block also gets 2000
			// ms.
			if (block.endTime <= block.startTime)
				block.endTime = block.startTime + 2000;
			block.group = group;
			block.getLineInfo().setSource("LRC");
			BlockTimeline.getInstance().addBlock(block, 0, false);
			batchCommand.addItem(block);
			lastEnd = Math.max(lastEnd, block.endTime);
			count++;
		}
		if (count == 0) {
			NoticeDialog.showCentered(ButtonStrings.unsupportedFile);
			return 0;
		}
		batchCommand.setLabel(MessageKeys.srtImportCommand);
		CommandHistory.execute(batchCommand);
		LogBuffer.append2(MessageKeys.srtImported + count);
		if (ProjectState.getInstance().getSource() == null) {
			// In seconds with 5 to spare: a last end of 62500 ms gives 67; the total only ever
			// grows here.
			int maxSec = (int) (lastEnd / 1000) + 5;
			if (maxSec > BlockTimeline.getInstance().timeTotal)
				BlockTimeline.getInstance().timeTotal = maxSec;
		}
		TimelinePanel.getInstance().refreshLayout();
		NoticeDialog.showCentered(String.format(MessageKeys.srtImportDone, count));
		return count;
	}
}

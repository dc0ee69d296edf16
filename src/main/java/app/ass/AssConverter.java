/*
 * Converts between ASS subtitle text and the blocks on the shared BlockTimeline, in both
 * directions. decodeAssFile reads text from a dialog, asks which track to import into, and feeds
 * each line to parseLine. parseLine switches behaviour on the current section, adds Dialogue and
 * Comment events as blocks, and records the track count and encode method that later events depend
 * on. For export, buildAssContent picks a layout by the SettingsStore mode and fills the static
 * assBuilder, which writeTempFile and writeAssFile then write as UTF-8 with a BOM. The static
 * fields carry state from one call to the next, so export must build before it writes, and an
 * import reuses header values left by any earlier import.
 */
package app.ass;

import app.settings.DebugFlags;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.timecode.GroupStore;
import app.timecode.Timecodes;
import app.tracks.BatchShowCommand;
import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.ProjectSnapshot;
import app.ui.TextFileDialog;
import app.ui.TimelineBlock;
import app.ui.TimelinePanel;
import app.ui2.MarkerLabel;
import lang.MessageKeys;
import lang.Messages;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.validator.GenericValidator;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JOptionPane;

public final class AssConverter {

	/**
	 * Holds the most recently built ASS text; each build method replaces it, and it stays null
	 * until one runs, so buildAssContent must be called before either write method.
	 */
	private static StringBuilder assBuilder = null;
	/**
	 * A minimal script with one Default style and a single one-second dialogue with empty text; it
	 * uses \n line ends, while the built output uses \r\n.
	 */
	private static String emptyAssTemplate = "[Script Info]"
                + "\nTitle: Empty File"
                + "\nScriptType: v4.00+"
                + "\n\n[V4+ Styles]"
                + "\nFormat: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding"
                + "\nStyle: Default,Arial,28,&H00FFFFFF,&H00DB7E00,&H007E3824,&HB9000000,0,0,0,0,100,100,0,0,1,2,2,2,10,10,10,1"
                + "\n\n[Events]"
                + "\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text"
                + "\nDialogue: 0,0:00:00.00,0:00:01.00,Default,,0,0,0,,\n";
    
	/**
	 * Computed once by getTempFile and reused after that, so later changes to the environment are
	 * not picked up.
	 */
	private static File tempFile = null;

	/**
	 * The track chosen in the import dialog; each imported block's group is set to it.
	 */
	private static int currentTrack = 1;
	/**
	 * Read from a header comment during import and used to turn layer numbers into tracks; it is
	 * static, so a file without that line reuses the value from an earlier import, or 5 if there
	 * was none.
	 */
	private static int trackCount = 5;
	/**
	 * Read from a header comment during import; like trackCount, it keeps its previous value, or
	 * "C", when a file lacks the line.
	 */
	private static String encodeMethod = "C";

	/**
	 * On Windows the path is built from the SystemDrive environment variable plus a Temp folder;
	 * on other systems AppUtils chooses the location.
	 */
	public static File getTempFile() {
		if (tempFile == null) {
			if (OperatingSystem.isWindows()) {
				tempFile = new File(FilenameUtils.concat(System.getenv("SystemDrive"), "Temp"), "daltanix.ass");
			} else {
				tempFile = AppUtils.getTempFile(null, "daltanix.ass");
			}
			System.out.println("[ASS] ass temp file path = " + tempFile.getAbsolutePath());
		}
		return tempFile;
	}

	/**
	 * Returns false on an IOException instead of throwing, so callers must check the result.
	 */
	public static boolean writeEmptyTempFile() {

		try {
			AppUtils.writeTextFileWithBom(getTempFile(), emptyAssTemplate, "UTF-8");
			System.out.println("[ASS] write empty ass temp file done = " + getTempFile().getAbsolutePath());
			return true;
		} catch (IOException e) {
			System.out.println("[ASS] write empty ass temp file fail!");
			return false;
		}

	}

	/**
	 * Writes assBuilder to the temp file, first replacing every occurrence of the DebugFlags
	 * marker with the text of the altsplit file in the config directory, when that file exists and
	 * is not blank; write errors are printed and swallowed.
	 */
	public static void writeTempFile() {
		try {
                    String textAss = assBuilder.toString();
                    File altSplitFile = new File(AppUtils.getConfigDirectory(), "altsplit");
                    if (altSplitFile.exists()) {
                        try {
                            String txt = FileUtils.readFileToString(altSplitFile, "UTF-8");
                            // A blank or unreadable altsplit file leaves the text unchanged, and
                            // the unreplaced text is still written.
                            if (txt != null && !txt.trim().equals("")) {
                                textAss = textAss.replace(DebugFlags.getMarker(), txt);
                            }
                        } catch (IOException ignored) {
                        }
                    }
                    AppUtils.writeTextFileWithBom(getTempFile(), textAss, "UTF-8");
                    System.out.println("[ASS] write ass temp file done:" + getTempFile().getAbsolutePath());
                    return;
		} catch (IOException e) {
			System.out.println("[ASS] write ass temp file fail!");
		}
	}

	/**
	 * Writes assBuilder exactly as built, with no altsplit replacement, and only prints a message
	 * on failure.
	 */
	public static void writeAssFile(File file) {
		try {
			AppUtils.writeTextFileWithBom(file, assBuilder.toString(), "UTF-8");
		} catch (IOException e) {
			System.out.println("[ASS] write ass file fail!");
		}
	}

	/**
	 * Imports an ASS text: every parsed event is added to the timeline at once, and the whole
	 * batch is wrapped in one CompositeCommand so that a single undo step covers the import.
	 */
	public static void decodeAssFile(File file) {

		TextFileDialog fileChooser = new TextFileDialog(file, ".ass", MessageKeys.fileDescription);
		fileChooser.setTitle(MessageKeys.dialogTitle);
		fileChooser.setHint(MessageKeys.dialogHint);
		fileChooser.setVisible(true);

		String content = fileChooser.getText();
		// An empty text ends the import before the track question is asked.
		if ("".equals(content)) {
			return;
		}

		int selectTrack = askTrackCount();

		// -1 means the track dialog was cancelled, and nothing is imported.
		if (selectTrack == -1) {
			return;
		}
		currentTrack = selectTrack;

		AssSection section = AssSection.OTHER;//assSection = other
		// After blank lines are removed, a line beginning with "[" only switches the section;
		// every other line is parsed under the section most recently seen, and lines before any
		// header are parsed as OTHER and ignored.
		String[] lines = StringUtils2.removeBlankLines(content).split("\n");//把空行拿掉 然后把字幕字符串return出来

		System.out.println("[ASS] ass-file-has " + lines.length + " lines");

		// This only logs a message; all lines are still processed.
		if (lines.length > 2500) {
			System.out.println("[ASS] too much lines!");
		}
		// The playhead setting is saved and switched off so that adding each block does not move
		// the playhead; it is restored after the import.
		boolean bk = AppSettings.getInstance().getPlayheadToNewBlockEnd();

		AppSettings.getInstance().setPlayheadToNewBlockEnd(false);

		CompositeCommand multipleCommands = new CompositeCommand(null);
		multipleCommands.setLabel(Messages.assDecodeLabel);
		// The line count is an upper bound on the number of blocks, since only Dialogue and some
		// Comment lines become blocks.
		BatchShowCommand batchShowCommand = new BatchShowCommand(null, lines.length);
		ProjectSnapshot captureTimes = new ProjectSnapshot();

		int totalErrors = 0;
		// An exception on one line is counted and printed, and the loop goes on to the next line,
		// so one malformed event does not stop the import.
		for (String line : lines) {
			if (line.startsWith("[")) {
				if (line.equalsIgnoreCase("[Script Info]")) {
					section = AssSection.INFO;
					if (DebugFlags.isLogDetail()) {
						System.out.println("[ASS] decoding-ass-info");
					}
				} else if (line.equalsIgnoreCase("[V4+ Styles]")) {
					section = AssSection.STYLE;
					if (DebugFlags.isLogDetail()) {
						System.out.println("[ASS] decoding-ass-styles");
					}
				} else if (line.equalsIgnoreCase("[Events]")) {
					section = AssSection.EVENT;
					if (DebugFlags.isLogDetail()) {
						System.out.println("[ASS] decoding-ass-events");
					}
				} else if (line.equalsIgnoreCase("[Fonts]")) {
					section = AssSection.FONT;
					if (DebugFlags.isLogDetail()) {
						System.out.println("[ASS] decoding-ass-fonts");
					}
				} else if (line.equalsIgnoreCase("[Graphics]")) {
					section = AssSection.GRAPHIC;
					if (DebugFlags.isLogDetail()) {
						System.out.println("[ASS] decoding-ass-graphics");
					}
				} else {
					section = AssSection.OTHER;
					if (DebugFlags.isLogDetail()) {
						System.out.println("[ASS] decoding-ass-unknown-section");
					}
				}
			} else {
				try {

					Object object = parseLine(line, section);
					if (object == null) {
						continue;
					}
					// parseLine has already added the block to BlockTimeline; the batch command
					// only records it.
					if (object instanceof TimelineBlock) {
						batchShowCommand.addItem((TimelineBlock) object);
					}
				} catch (Exception ex) {
					totalErrors++;
					ex.printStackTrace();
				}
			}
		}
		// bundle the added blocks and a state snapshot into one undoable command
		multipleCommands.add(batchShowCommand);

		// Captured after the loop, so the snapshot already contains the imported blocks.
		captureTimes.captureState();
		multipleCommands.add(captureTimes);

		CommandHistory.execute(multipleCommands);

		// With no media source loaded, the project length is raised to cover the latest end plus 5
		// seconds, with a floor of 90 seconds. For example, a last end of 120000 gives 125, and
		// timeTotal is raised only if it is below that; it is never lowered.
		if (ProjectState.getInstance().getSource() == null) {
			// set duration of project
			long lastSubtitleOutTime = 90 * 1000;
			for (TimelineBlock subtitle : BlockTimeline.getInstance().getBlocks()) {
				if (subtitle.endTime > lastSubtitleOutTime) {
					lastSubtitleOutTime = subtitle.endTime;
				}
			}
			if (lastSubtitleOutTime / 1000 + 5 > BlockTimeline.getInstance().timeTotal) {
				BlockTimeline.getInstance().timeTotal = (int) (lastSubtitleOutTime / 1000 + 5);
			}
		}

		AppSettings.getInstance().setPlayheadToNewBlockEnd(bk);

		TimelinePanel.getInstance().refreshLayout();

		System.out.println("[ASS] decode-ass-done-with-errors:" + totalErrors);

	}

	/**
	 * Returns the new block for event lines and null for everything else; INFO and STYLE lines
	 * only change static fields or the style manager.
	 */
	private static Object parseLine(String line, AssSection section) {

		if (line == null || line.trim().equals("")) {
			return null;
		}

		String[] fields;
		String[] fields2;

		switch (section) {
			case INFO:
				// substring(22) and substring(24) skip exactly the literal prefixes being tested.
				// The timeline's maximum track count is raised to match, but never lowered.
				if (line.startsWith("; DaltanixTrackCount: ")) {
					trackCount = Integer.parseInt(line.substring(22));
					if (trackCount > BlockTimeline.getInstance().getMaxTracks()) {
						BlockTimeline.getInstance().setMaxTracks(trackCount);
					}
					if (DebugFlags.isLogDetail()) {
						System.out.println("[ASS] ass-daltanix-track-count=" + trackCount);
					}
				} else if (line.startsWith("; DaltanixEncodeMethod: ")) {
					// The rest of the line is stored as is; later it only matters whether it is
					// exactly one of the letters B, C or D.
					encodeMethod = line.substring(24); //BCD
					if (DebugFlags.isLogDetail()) {
						System.out.println("[ASS] ass-daltanix-encode-method=" + encodeMethod);
					}
				}
				break;
			case STYLE:
				if (line.startsWith("Style: ")) {
					AssStyle style = AssStyle.parse(line);
					if (style != null) {
						// A style whose name already exists is updated in place; a new name adds a
						// style.
						AssStyle s = AssStyleManager.getInstance().findStyle(style.name);
						if (s == null) {
							AssStyleManager.getInstance().addStyle(style);
						} else {
							s.updateFromString(line, false);
						}
						if (DebugFlags.isLogDetail()) {
							System.out.println("[ASS] v4plus-style-added");
						}
					}
				}
				break;
			case EVENT:
				if (line.startsWith("Dialogue: ")) {
					// Splitting on every comma also splits the text field, which may contain
					// commas, so fields 9 onward are rejoined below. For example,
					// "0,0:00:01.00,0:00:02.00,Default,,0,0,0,,Hi, there" gives 11 fields, and the
					// text is rebuilt as "Hi, there".
					fields = line.substring(10).split(",");
					// String.split drops trailing empty strings, so a Dialogue line with an empty
					// text field has 9 fields and is skipped here.
					if (fields.length >= 10) {
						// check effect
						String effect = fields[8];
						if ("@--".equals(effect)) {
							// compiled double ass line
							System.out.println("[ASS] ass-jump-compiled-effect");
							return null;
						}

						TimelineBlock subtitle = new TimelineBlock(null);
						subtitle.group = currentTrack;
						subtitle.startTime = Timecodes.parseTime(fields[1], 1003, 0.0f);
						subtitle.endTime = Timecodes.parseTime(fields[2], 1003, 0.0f);

						subtitle.getLineInfo().setStyle(fields[3]);
						// Locking keeps the style read from the file; otherwise fillEventTexts
						// would replace it with the group name on export.
						subtitle.getLineInfo().setStyleLocked(true);

						subtitle.getLineInfo().setEffect(effect);
						if (fields.length > 10) {
							StringBuilder xx = new StringBuilder();
							for (int i = 9; i < fields.length; i++) {
								xx.append(fields[i]);
								if (i < fields.length - 1) {
									xx.append(",");
								}
							}
							subtitle.setText(xx.toString());
						} else {
							subtitle.setText(fields[9]);
						}
						subtitle.getLineInfo().setSource("ASS");

						// For methods B, C and D with an integer layer, the track is trackCount
						// minus the layer: with trackCount 5, layer 2 goes to track 3. Any other
						// method, or a non-integer layer, puts the block on track 1.
						if (encodeMethod.matches("[BCD]") && GenericValidator.isInt(fields[0])) {
							BlockTimeline.getInstance().addBlock(subtitle, trackCount - Integer.parseInt(fields[0]), false);
						} else {
							BlockTimeline.getInstance().addBlock(subtitle, 1, false);
						}

						return subtitle;
					}
				} else if (line.startsWith("Comment: ")) {
					fields2 = line.substring(9).split(",");
					if ((fields2[8].startsWith("@"))) {
						TimelineBlock subtitle = new TimelineBlock(null);
						subtitle.group = currentTrack;
						subtitle.startTime = Timecodes.parseTime(fields2[1], 200, 0.0f);
						subtitle.endTime = Timecodes.parseTime(fields2[2], 200, 0.0f);

						subtitle.getLineInfo().setStyle(fields2[3]);
						subtitle.getLineInfo().setStyleLocked(true);

						if (fields2.length > 10) {
							StringBuilder xx = new StringBuilder();
							for (int i = 9; i < fields2.length; i++) {
								xx.append(fields2[i]);
								if (i < fields2.length - 1) {
									xx.append(",");
								}
							}
							subtitle.setText(xx.toString());
						} else {
							subtitle.setText(fields2[9]);
						}

						subtitle.getLineInfo().setSource("ASS");

						// There is no integer check here, so a non-numeric layer throws
						// NumberFormatException before the block is added; decodeAssFile counts it
						// as an error.
						if (encodeMethod.matches("[BCD]")) {
							BlockTimeline.getInstance().addBlock(subtitle, trackCount - Integer.parseInt(fields2[0]), false);
						} else {
							BlockTimeline.getInstance().addBlock(subtitle, 1, false);
						}

						return subtitle;
					}
				}

				break;
		}

		return null;

	}

	/**
	 * Builds the Script Info section with \r\n line ends. PlayRes comes from the project
	 * resolution when the project is modified, otherwise from the source dimensions, and falls
	 * back to 1280x720 when there is no source or a dimension is not positive.
	 */
	private static String buildHeader() {
		StringBuilder header = new StringBuilder("[Script Info]");
		header.append("\r\n; Script generated by Daltanix Pro 4.1").append("\r\n; http://subtitle-tool.example/")
				.append("\r\nTitle: Default ASS file")
				.append("\r\nScriptType: v4.00+")
				.append("\r\nWrapStyle: 2").append("\r\nCollisions: Normal");

		if (ProjectState.getInstance().getSource() != null) {
			if (ProjectState.getInstance().isModified()) {
				header.append("\r\nPlayResX: ").append(ProjectState.getInstance().getResolution().width);
				header.append("\r\nPlayResY: ").append(ProjectState.getInstance().getResolution().height);
			} else {
				int w;
				int h;
				int rotation = ProjectState.getInstance().getSource().getRotation();
				// At a quarter turn, width and height swap: a 1920x1080 source rotated by 90 gives
				// PlayResX 1080 and PlayResY 1920.
				if (rotation == 90 || rotation == -90 || rotation == 270 || rotation == -270) {
					h = ProjectState.getInstance().getSource().getWidth();
					w = ProjectState.getInstance().getSource().getHeight();
					System.err.println("[ASS] ass-rotation");
				} else {
					w = ProjectState.getInstance().getSource().getWidth();
					h = ProjectState.getInstance().getSource().getHeight();
				}

				if (w > 0 && h > 0) {
					header.append("\r\nPlayResX: ").append(w);
					header.append("\r\nPlayResY: ").append(h);
				} else {
					header.append("\r\nPlayResX: 1280");
					header.append("\r\nPlayResY: 720");
				}
			}
		} else {
			header.append("\r\nPlayResX: 1280");
			header.append("\r\nPlayResY: 720");
		}

		header.append("\r\nScaledBorderAndShadow: ").append(
				SettingsStore.getInstance().isEnabled() ? "yes" : "no");
		header.append("\r\nVideo Zoom Percent: 1");
		header.append("\r\n; ----------------------");
		// This line matches the prefix parseLine looks for in the INFO section, so exporting and
		// then re-importing restores the track count.
		header.append("\r\n; DaltanixTrackCount: ").append(BlockTimeline.getInstance().getMaxTracks());
		return header.toString();
	}

	/**
	 * Each block whose style is not locked takes its group's name as its style, so imported blocks
	 * keep the style from their file while others follow their group.
	 */
	public static void fillEventTexts() {
		for (TimelineBlock subtitle : BlockTimeline.getInstance().getBlocks()) {
			if (!subtitle.getLineInfo().isStyleLocked()) {
				subtitle.getLineInfo().setStyle(GroupStore.getInstance().getGroupName(subtitle.group));
			}
		}
	}

	/**
	 * Mode "A" is built inline and merges overlapping blocks into one dialogue per time slice; "D"
	 * and every other mode go to the per-block builders.
	 */
	public static void buildAssContent() {
		if (SettingsStore.getInstance().getMode().equals("A")) {
			fillEventTexts();
			// One row per block holds six values as strings: start, end, layer, text, hidden flag
			// and group; the interval loop parses them back.
			String[][] array = new String[BlockTimeline.getInstance().getBlocks().size()][6];
			// The snap points must be rebuilt before the interval loop, because consecutive points
			// bound each emitted dialogue.
			BlockTimeline.getInstance().rebuildSnapPoints();
			assBuilder = new StringBuilder();
			//头信息
			assBuilder.append(buildHeader());
			// When ready, BarFX is added before the styles are written so that it appears in the
			// styles section.
			if (SettingsStore.getInstance().isReady()) {
				ensureBarFxStyle();
			}
			assBuilder.append("\r\n; DaltanixEncodeMethod: A").append("\r\n; ")
					.append(MessageKeys.encodeMethodLabel).append(SettingsStore.getInstance().getMode());

			assBuilder.append("\r\n\r\n" + "[V4+ Styles]"
					+ "\r\nFormat: "
					+ "Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding");

			for (int i = 0; i < AssStyleManager.getInstance().getCount(); i++) {
				AssStyle assStyle = AssStyleManager.getInstance().getStyle(i);
				assBuilder.append("\r\n").append(assStyle.toString());
			}
			assBuilder.append("\r\n\r\n" + "[Events]"
					+ "\r\nFormat: "
					+ "Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text");

			//array 字段内容
			for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++) {
				array[i][0] = new StringBuilder(String.valueOf(BlockTimeline.getInstance().getBlocks().get(i).startTime)).toString();
				array[i][1] = new StringBuilder(String.valueOf(BlockTimeline.getInstance().getBlocks().get(i).endTime)).toString();
				array[i][2] = new StringBuilder(String.valueOf(BlockTimeline.getInstance().getBlocks().get(i).getLayer())).toString();
				array[i][3] = BlockTimeline.getInstance().getBlocks().get(i).getText(true, "ASS");
				array[i][4] = new StringBuilder(String.valueOf(BlockTimeline.getInstance().getBlocks().get(i).isHidden())).toString();
				array[i][5] = new StringBuilder(String.valueOf(BlockTimeline.getInstance().getBlocks().get(i).group)).toString();
			}

			// one dialogue line per snap interval, joining the texts of all visible, unselected blocks active in it
			for (int i = 0; i < BlockTimeline.getInstance().getSnapPoints().size() - 1; i++) {
				// Indexed by layer, with size maxTracks + 1, so layers 1 to maxTracks fit and
				// index 0 is skipped when joining; if two blocks on the same layer are active, the
				// later one in the list wins.
				String[] text = new String[BlockTimeline.getInstance().getMaxTracks() + 1];
				long in = (Long) BlockTimeline.getInstance().getSnapPoints().get(i);
				long out = (Long) BlockTimeline.getInstance().getSnapPoints().get(i + 1);

				for (int j = 0; j < BlockTimeline.getInstance().getBlocks().size(); j++) {
					// A block counts as active when in + 1 lies strictly between its start and
					// end. A block running from 1000 to 3000 fills the interval starting at 1000,
					// since 1001 lies inside, but not the interval starting at 3000.
					if (!(array[j][4].equals("true"))
							&& BlockTimeline.getInstance().layerVisible[Integer.parseInt(array[j][2])]
							&& in + 1 > Long.parseLong(array[j][0])
							&& in + 1 < Long.parseLong(array[j][1])) {
						text[Integer.parseInt(array[j][2])] = array[j][3];
					}
				}
				StringBuilder textBuilder = new StringBuilder();
				for (int k = 1; k < text.length; k++) {
					if (text[k] != null) {
						// An empty text becomes a single space so that the layer still takes up a
						// line.
						if (text[k].equals("")) {
							textBuilder.append(" ");
						}
						// Texts are joined in ascending layer order with the ASS \N break: layer 1
						// "A" and layer 3 "B" give "A\NB", and the trailing \N is removed when the
						// line is appended.
						textBuilder.append(text[k]).append("\\N");
					}
				}
				// An interval with no active block produces no dialogue line.
				if (!textBuilder.toString().equals("")) {
					// Every merged line uses layer 0 and the Default style, so per-block styles do
					// not appear in mode A output.
					assBuilder.append("\r\n" + "Dialogue: 0,");
					assBuilder.append(Timecodes.formatTime(in, 200, 0.0f)).append(",");
					assBuilder.append(Timecodes.formatTime(out, 200, 0.0f));
					assBuilder.append(",Default,,0,0,0,,");
					assBuilder.append(textBuilder.toString().replaceAll("\\\\N$", ""));
				}
			}
			if (SettingsStore.getInstance().isReady()) {
				appendProgressBars(assBuilder);
			}

		} else if (SettingsStore.getInstance().getMode().equals("D")) {
			buildContentMethodD();
		} else {
			buildContentMethodBC();
		}
	}

	/**
	 * Sorts the shared block list in place, which also changes the timeline's order, then writes
	 * one Dialogue per block. The encode-method line is written only for modes "B" and "C", so a
	 * file built in any other mode is read back with whatever encodeMethod was set before.
	 */
	private static void buildContentMethodBC() {
		fillEventTexts();
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		BlockTimeline.getInstance().rebuildSnapPoints();
		assBuilder = new StringBuilder();
		assBuilder.append(buildHeader());
		if (SettingsStore.getInstance().isReady()) {
			ensureBarFxStyle();
		}
		if (SettingsStore.getInstance().getMode().equals("B")) {
			assBuilder.append("\r\n; DaltanixEncodeMethod: B").append("\r\n; ")
					.append(MessageKeys.encodeMethodLabel).append(SettingsStore.getInstance().getMode());
		} else if (SettingsStore.getInstance().getMode().equals("C")) {
			assBuilder.append("\r\n; DaltanixEncodeMethod: C").append("\r\n; ")
					.append(MessageKeys.encodeMethodLabel).append(SettingsStore.getInstance().getMode());
		}

		assBuilder.append("\r\n\r\n"
				+ "[V4+ Styles]"
				+ "\r\nFormat: "
				+ "Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding");

		for (int i = 0; i < AssStyleManager.getInstance().getCount(); i++) {
			AssStyle assStyle = AssStyleManager.getInstance().getStyle(i);
			assBuilder.append("\r\n").append(assStyle.toString());
		}

		assBuilder.append("\r\n\r\n"
				+ "[Events]"
				+ "\r\nFormat: "
				+ "Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text");

		for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++) {
			TimelineBlock tlsubtitleblock = BlockTimeline.getInstance().getBlocks().get(i);
			// Hidden blocks and blocks on layers that are switched off are left out.
			if (!tlsubtitleblock.isHidden() && BlockTimeline.getInstance().layerVisible[tlsubtitleblock.getLayer()]) {
				assBuilder.append("\r\n").append(tlsubtitleblock.toAssDialogue(false));
			}
		}

		if (SettingsStore.getInstance().isReady()) {
			appendProgressBars(assBuilder);
		}
	}

	/**
	 * Same as the B/C builder, except that it writes the method D line, calls toAssDialogue(true),
	 * and leaves out blocks that have a parent.
	 */
	private static void buildContentMethodD() {
		fillEventTexts();
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		BlockTimeline.getInstance().rebuildSnapPoints();
		assBuilder = new StringBuilder();
		assBuilder.append(buildHeader());
		if (SettingsStore.getInstance().isReady()) {
			ensureBarFxStyle();
		}
		assBuilder.append("\r\n; DaltanixEncodeMethod: D").append("\r\n; ")
				.append(MessageKeys.encodeMethodLabel).append(SettingsStore.getInstance().getMode());

		assBuilder.append("\r\n\r\n"
				+ "[V4+ Styles]"
				+ "\r\nFormat: "
				+ "Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding");
		for (int i = 0; i < AssStyleManager.getInstance().getCount(); i++) {
			AssStyle assStyle = AssStyleManager.getInstance().getStyle(i);
			assBuilder.append("\r\n").append(assStyle.toString());
		}
		assBuilder.append("\r\n\r\n"
				+ "[Events]"
				+ "\r\nFormat: "
				+ "Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text");

		for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++) {
			TimelineBlock tlsubtitleblock = BlockTimeline.getInstance().getBlocks().get(i);
			if (!tlsubtitleblock.isHidden()
					&& BlockTimeline.getInstance().layerVisible[tlsubtitleblock.getLayer()]
					&& !tlsubtitleblock.hasParent()) {
				assBuilder.append("\r\n").append(tlsubtitleblock.toAssDialogue(true));
			}
		}
		if (SettingsStore.getInstance().isReady()) {
			appendProgressBars(assBuilder);
		}
	}

	/**
	 * Returns null when no source is loaded. Otherwise it returns the existing BarFX style, or
	 * creates one from a fixed line with the font of style 0, which requires at least one style to
	 * exist. It runs twice per build, and the second call finds the style added by the first.
	 */
	private static AssStyle ensureBarFxStyle() {
		if (ProjectState.getInstance().getSource() == null) {
			return null;
		}
		AssStyle barFx2 = AssStyleManager.getInstance().findStyle("BarFX");
		if (barFx2 == null) {
			barFx2 = AssStyle.parse("Style: BarFX,Arial,22,&H00FFFBDB,&H000000FF,&H9E49FF16,&H66383726,0,0,0,0,100.0,100.0,0.0,0.0,1,1.4615386,2.8846154,2,0,0,6,1");
			barFx2.setFontName(AssStyleManager.getInstance().getStyle(0).fontName);
			AssStyleManager.getInstance().addStyle(barFx2);
		}
		return barFx2;
	}

	/**
	 * Draws a progress bar that runs from the first named marker to the last, and needs both a
	 * loaded source and at least two named markers.
	 */
	private static void appendProgressBars(StringBuilder builder) {
		if (ProjectState.getInstance().getSource() == null) {
			return;
		}
		AssStyle barFx2 = ensureBarFxStyle();
		//All markers
		Vector<MarkerLabel> labels = CaptionList.getInstance().getSortedItems();
		if (labels.size() < 2) {
			return;
		}
		int w, h;
		int rotation = ProjectState.getInstance().getSource().getRotation();
		if (rotation == 90 || rotation == -90 || rotation == 270 || rotation == -270) {
			h = ProjectState.getInstance().getSource().getWidth();
			w = ProjectState.getInstance().getSource().getHeight();
		} else {
			w = ProjectState.getInstance().getSource().getWidth();
			h = ProjectState.getInstance().getSource().getHeight();
		}

		long startTime = -1;
		long endTime = -1;
		int count = 0;

		// Markers with blank names are skipped; because the list is sorted, startTime is the first
		// named marker's time and endTime the last.
		for (MarkerLabel label : labels) {
			if (!StringUtils2.isBlank(label.getName())) {
				if (startTime == -1) {
					startTime = label.getTime();
				}
				endTime = label.getTime();
				count++;
			}
		}

		if (count < 2) {
			return;
		}

		String sline = Timecodes.formatTime(startTime, 200, 0.0f);
		String eline = Timecodes.formatTime(endTime, 200, 0.0f);

		// The bar is two vertical margins plus the font size tall; the default BarFX values 6 and
		// 22 give 34.
		int barHeight = barFx2.marginV * 2 + barFx2.fontSize;
		// moving bar drawn in the outline colour
		builder.append("\r\n" + "Dialogue: 991,").append(sline).append(",").append(eline)
				.append(",BarFX,,0,0,0,,{\\an1\\move(").append(0 - w).append(",").append(h)
				.append(",0,").append(h)
				.append(")\\bord0\\shad0\\p1").append(SubtitleExporter.buildColorTag("1", barFx2.outlineColour))
				.append("}m 0 0 l ").append(w).append(" 0 ").append(w).append(" ").append(barHeight).append(" 0 ").append(barHeight).append("{\\p0}");
		// static bar drawn in the back colour
		builder.append("\r\n" + "Dialogue: 990,").append(sline).append(",").append(eline)
				.append(",BarFX,,0,0,0,,{\\an1\\pos(0,").append(h)
				.append(")\\bord0\\shad0\\p1").append(SubtitleExporter.buildColorTag("1", barFx2.backColour))
				.append("}m 0 0 l ").append(w).append(" 0 ").append(w).append(" ").append(barHeight).append(" 0 ").append(barHeight).append("{\\p0}");

		// a separator at each named marker and the previous marker's name centred in its segment
		MarkerLabel mmm;
		// Holds the previous named marker's name. The first named marker only sets it, so each
		// later one draws a separator and centres the previous name between the two separators.
		String mmmName = null;
		int lenPrevious = 0;
		for (MarkerLabel label : labels) {
			mmm = label;
			if (StringUtils2.isBlank(mmm.getName())) {
				continue;
			}
			if (mmmName == null) {
				mmmName = mmm.getName();
				continue;
			}

			// Maps the marker's time linearly onto 0..w: with start 0, end 100000, a marker at
			// 25000 and w 1280, this gives 320.
			int lenCurrent = (int) ((float) (mmm.getTime() - startTime) / (float) (endTime - startTime) * (float) w);

			// Separators are anchored bottom-centre at a height of h minus the style's vertical
			// margin.
			builder.append("\r\n" + "Dialogue: 993,").append(sline).append(",").append(eline)
					.append(",BarFX,,0,0,0,,{\\an2\\bord0\\shad0\\pos(").append(lenCurrent).append(",")
					.append(h - barFx2.marginV)
					.append(")}|");
			builder.append("\r\n" + "Dialogue: 994,").append(sline).append(",").append(eline)
					.append(",BarFX,,0,0,0,,{\\an2\\bord0.5\\be2\\shad0\\3c&H000000&\\pos(").append((lenCurrent + lenPrevious) / 2).append(",")
					.append(h - barFx2.marginV)
					.append(")}")
					.append(mmmName);

			// Carried forward so that the next label is centred between this separator and the
			// next one.
			lenPrevious = lenCurrent;
			mmmName = mmm.getName();

		}

	}

	// asks which track to import into; returns -1 when cancelled
	public static int askTrackCount() {

		// The choices are always 1 to 5, whatever trackCount or the timeline's maximum track count
		// holds, and "1" is preselected.
		Object[] posKey = {"1", "2", "3", "4", "5"};

		String result = (String) JOptionPane.showInputDialog(
				null,
				MessageKeys.trackCountMessage,
				MessageKeys.trackCountTitle,
				JOptionPane.PLAIN_MESSAGE,
				null,
				posKey,
				"1");

		if (result != null) {
			// result can only be one of the listed strings, so it parses to a value from 1 to 5.
			return Integer.parseInt(result);
		} else {
			return -1;
		}

	}
}

/*
 * One click on the export dialog must write every ticked subtitle format for two blocks, Hello at
 * 1000–2500 and World at 3000–4000, and each file is read back for a sample of its content.
 * ModalCloser answers messages, set up once, while user.home points at a per-test temporary folder
 * and SubtitleExporter gives the export folder. Files are found by name suffix and read with
 * carriage returns removed, so expected texts use line feeds only.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;

import javax.swing.JCheckBox;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.timecode.BlockTimeline;
import jxl.Sheet;
import jxl.Workbook;
import util.SubtitleExporter;

class ExportClickListenerTest {

	@BeforeAll
	static void host() {
		ModalCloser.listenToMessages();
	}

	@TempDir
	File home;

	static TimelineBlock addBlock(String text, long start, long end) {
		TimelineBlock block = new TimelineBlock(text);
		block.startTime = start;
		block.endTime = end;
		BlockTimeline.getInstance().addBlock(block, 1, false);
		return block;
	}

	private static File find(File dir, String suffix) {
		for (File file : dir.listFiles())
			if (file.getName().endsWith(suffix))
				return file;
		// Fails the test with the suffix and folder when no file matches; the first match in
		// listing order is taken.
		throw new AssertionError("no " + suffix + " file in " + dir);
	}

	private static String read(File dir, String suffix, String charset) throws Exception {
		return FileUtils.readFileToString(find(dir, suffix), Charset.forName(charset)).replace("\r", "");
	}

	@Test
	void exportDialogWritesEveryCheckedFormat() throws Exception {
		// Set before the blocks and the dialog are made, so the export folder comes under the
		// temporary home.
		System.setProperty("user.home", home.getAbsolutePath());
		BlockTimeline.getInstance().clearBlocks();
		addBlock("Hello", 1000, 2500);
		addBlock("World", 3000, 4000);
		SubtitleExportDialog dialog = new SubtitleExportDialog();
		for (JCheckBox check : new JCheckBox[] { dialog.srtCheck, dialog.textCheck, dialog.webvttCheck, dialog.lrcCheck,
				dialog.encoreCheck, dialog.ttextCheck, dialog.aviutlCheck, dialog.excelCheck, dialog.microDvdCheck, dialog.spruceCheck })
			check.setSelected(true);
		try {
			new ExportClickListener(dialog).mouseClicked(null);
		} catch (UnsupportedOperationException noFileManager) {
			// the files are written before the export folder is shown
		}
		File dir = SubtitleExporter.getExportDirectory();
		assertTrue(read(dir, ".srt", "UTF-8").contains("1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nWorld"));
		assertTrue(read(dir, "[TXT].txt", "UTF-8").contains("Hello\nWorld\n"));
		assertTrue(read(dir, ".vtt", "UTF-8").contains("00:00:01.000 --> 00:00:02.500\nHello\n\n00:00:03.000 --> 00:00:04.000\nWorld"));
		assertTrue(read(dir, ".lrc", "UTF-8").contains("[00:01.00]Hello\n[00:03.00]World\n"));
		// Encore PAL writes frames after the last colon at 25 fps: 2.5 s is 00:00:02:12, with half
		// a second of 25 frames, 12.5, written as 12; this file is UTF-16LE.
		assertTrue(read(dir, "[Encore PAL].txt", "UTF-16LE").contains("0001 00:00:01:00 00:00:02:12 Hello\n0002 00:00:03:00 00:00:04:00 World"));
		String ttxt = read(dir, ".ttxt", "UTF-8");
		// The end of Hello shows up as an empty sample at 00:00:02.500.
		assertTrue(ttxt.contains("sampleTime=\"00:00:01.000\" xml:space=\"preserve\">Hello<") && ttxt.contains("sampleTime=\"00:00:02.500\" xml:space=\"preserve\"><"));
		String exo = read(dir, ".exo", "UTF-8");
		assertTrue(exo.contains("#World"));
		assertTrue(exo.contains("\nlength=101\n"), "frames 0 to 100 at 25 fps");
		assertTrue(read(dir, ".sub", "UTF-8").contains("}World\n"));
		assertTrue(read(dir, ".stl", "UTF-8").contains("00:00:03:00 , 00:00:04:00 , World"));
		Sheet sheet = Workbook.getWorkbook(find(dir, ".xls")).getSheet(0);
		// Three rows: one before the two blocks, then Hello and World; column 1 holds the start
		// and column 3 the text.
		assertEquals(3, sheet.getRows());
		assertEquals("00:00:03.000", sheet.getCell(1, 2).getContents());
		assertEquals("World", sheet.getCell(3, 2).getContents());
	}
}

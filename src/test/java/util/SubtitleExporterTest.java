/*
 * Imports SRT files into the shared BlockTimeline singleton and checks the blocks that result.
 * Each test clears the timeline first and runs the import inside a ModalCloser try-with-resources
 * block. host() calls ModalCloser.listenToMessages once, before any test.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.timecode.BlockTimeline;
import app.ui.ModalCloser;
import app.ui.TimelineBlock;

class SubtitleExporterTest {

	@BeforeAll
	static void host() {
		ModalCloser.listenToMessages();
	}

	/**
	 * An instance field, so JUnit gives each test a new empty folder.
	 */
	@TempDir
	File dir;

	@Test
	void importsTheBlocksOfAnSrtFile() throws Exception {
		File srt = new File(dir, "two.srt");
		// CRLF line endings; the second block's 00:00:03,000 and 00:00:04,000 should become 3000
		// and 4000 ms.
		FileUtils.writeStringToFile(srt, "1\r\n00:00:01,000 --> 00:00:02,500\r\nHello\r\n\r\n2\r\n00:00:03,000 --> 00:00:04,000\r\nWorld\r\n\r\n", StandardCharsets.UTF_8);
		BlockTimeline.getInstance().clearBlocks();
		try (ModalCloser answers = new ModalCloser()) {
			SubtitleExporter.importSrtFile(srt);
		}
		assertEquals(2, BlockTimeline.getInstance().getBlocks().size());
		TimelineBlock world = BlockTimeline.getInstance().getBlocks().get(1);
		assertEquals("World", world.getText(false, ""));
		assertEquals(3000, world.startTime);
		assertEquals(4000, world.endTime);
	}

	@Test
	void makesNoBlocksOfAMalformedOrUnreadableSrt() throws Exception {
		File srt = new File(dir, "bad.srt");
		// The first block uses "->" and has no milliseconds, and the second has no time line, so
		// neither may make a block.
		FileUtils.writeStringToFile(srt, "1\n00:00:01 -> 00:00:02\nHello\n\n2\nno time here\nWorld\n", StandardCharsets.UTF_8);
		BlockTimeline.getInstance().clearBlocks();
		try (ModalCloser answers = new ModalCloser()) {
			SubtitleExporter.importSrtFile(srt);
			SubtitleExporter.importSrtFile(dir);  // a folder cannot be read as a file
		}
		assertEquals(0, BlockTimeline.getInstance().getBlocks().size());
	}
}

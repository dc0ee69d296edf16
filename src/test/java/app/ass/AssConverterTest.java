/*
 * Round-trips ASS subtitles through the shared BlockTimeline. One test imports a hand-written
 * script and writes it back. The other writes blocks on two tracks and reads them in again. Both
 * clear the timeline first, because it is one instance that keeps its blocks between tests.
 */
package app.ass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.settings2.SettingsStore;
import app.timecode.BlockTimeline;
import app.ui.ModalCloser;
import app.ui.TimelineBlock;

class AssConverterTest {

	@BeforeAll
	static void host() {
		ModalCloser.listenToMessages();
	}

	@TempDir
	File dir;

	@Test
	void importsAndWritesAssDialogues() throws Exception {
		File ass = new File(dir, "two.ass");
		// Two dialogues are written. The second one's text holds a comma, so the import must keep
		// everything after the ninth field as text.
		FileUtils.writeStringToFile(ass, "[Script Info]\nScriptType: v4.00+\n\n[Events]\n"
				+ "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
				+ "Dialogue: 0,0:00:01.00,0:00:02.50,Default,,0,0,0,,Hello\n"
				+ "Dialogue: 0,0:00:03.00,0:00:04.00,Default,,0,0,0,,World, again\n", StandardCharsets.UTF_8);
		BlockTimeline.getInstance().clearBlocks();
		try (ModalCloser answers = new ModalCloser()) {
			AssConverter.decodeAssFile(ass);
		}
		assertEquals(2, BlockTimeline.getInstance().getBlocks().size());
		// 0:00:03.00 is 3 s, so the second block must start at 3000 ms.
		assertEquals(3000, BlockTimeline.getInstance().getBlocks().get(1).startTime);

		File out = new File(dir, "out.ass");
		AssConverter.buildAssContent();
		AssConverter.writeAssFile(out);
		String written = FileUtils.readFileToString(out, StandardCharsets.UTF_8);
		// Writing back must give the same timecodes, in H:MM:SS.cc form, next to the same texts.
		assertTrue(written.contains("0:00:01.00,0:00:02.50") && written.contains("Hello"));
		assertTrue(written.contains("0:00:03.00,0:00:04.00") && written.contains("World, again"));
	}

	@Test
	void layeredExportComesBackOnItsTracks() throws Exception {
		// The mode setting is global. It is kept here and set back before the import, so only the
		// export runs under mode B.
		String mode = SettingsStore.getInstance().getMode();
		SettingsStore.getInstance().setMode("B");
		BlockTimeline.getInstance().clearBlocks();
		for (int track = 1; track <= 2; track++) {
			TimelineBlock block = new TimelineBlock("Track " + track);
			// Track 1 spans 1000–1500 ms and track 2 spans 2000–2500 ms.
			block.startTime = track * 1000;
			block.endTime = track * 1000 + 500;
			BlockTimeline.getInstance().addBlock(block, track, false);
		}
		File out = new File(dir, "layered.ass");
		AssConverter.buildAssContent();
		AssConverter.writeAssFile(out);
		SettingsStore.getInstance().setMode(mode);
		BlockTimeline.getInstance().clearBlocks();
		try (ModalCloser answers = new ModalCloser()) {
			AssConverter.decodeAssFile(out);
		}
		// Each block's text names its track, so a block read onto the wrong layer fails here with
		// its text as the message.
		for (TimelineBlock block : BlockTimeline.getInstance().getBlocks())
			assertTrue(block.getText(false, null).startsWith("Track " + block.getLayer()), block.getText(false, null));
		assertEquals(2, BlockTimeline.getInstance().getBlocks().size());
	}
}

/*
 * Checks that the shared BlockTimeline singleton writes its blocks to a project file, reads them
 * back, and merges or re-imports that project into a timeline that has since changed. It also
 * checks that a truncated file or an absent file is reported through the "success" flag instead of
 * being loaded. Blocks enter through addBlock on layer 1, and ModalCloser answers the dialogs that
 * the merge and the import open.
 */
package app.timecode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.ui.ModalCloser;
import app.ui.TimelineBlock;

class ProjectFileTest {

	/**
	 * Runs once before the tests so the blocks' messages have a listener, as they would with the
	 * main window present.
	 */
	@BeforeAll
	static void host() {
		ModalCloser.listenToMessages();
	}

	@TempDir
	File dir;

	/**
	 * Creates a block with its times in milliseconds and adds it to layer 1 of the shared
	 * timeline.
	 */
	private static TimelineBlock addBlock(String text, long start, long end) {
		TimelineBlock block = new TimelineBlock(text);
		block.startTime = start;
		block.endTime = end;
		BlockTimeline.getInstance().addBlock(block, 1, false);
		return block;
	}

	@Test
	void savesOpensAndMergesAProject() throws Exception {
		BlockTimeline timeline = BlockTimeline.getInstance();
		// The timeline is a singleton shared across tests, so it is emptied first and the counts
		// below see only this test's blocks.
		timeline.clearBlocks();
		addBlock("Hello", 1000, 2500);
		TimelineBlock world = addBlock("World", 3000, 4000);
		File project = new File(dir, "two.atpj");
		assertTrue(timeline.saveProject(project));

		timeline.clearBlocks();
		// loadProject returns a JSON object whose "success" member holds the outcome.
		assertTrue(timeline.loadProject(project).get("success").getAsBoolean());
		assertEquals(2, timeline.getBlocks().size());
		// The lookup by name shows that block names survive a save and load, and "World" shows the
		// text came back unchanged.
		assertEquals("World", timeline.findBlockByName(world.getName()).getText(false, ""));

		// After this step the timeline lacks one block and holds one changed text, so the merge
		// and the import each have something to restore.
		timeline.removeBlock(timeline.findBlockByName(world.getName()));
		timeline.getBlocks().get(0).setText("Changed");
		try (ModalCloser answers = new ModalCloser()) {
			timeline.mergeBlocksFromFile(project);  // adds back the block this project lacks
			timeline.importTextFromFile(project);  // "yes": the project's texts replace the changed ones
		}
		// World is back at its saved start of 3000 ms, and Hello's text is restored.
		assertEquals(2, timeline.getBlocks().size());
		assertEquals(3000, timeline.findBlockByName(world.getName()).startTime);
		assertEquals("Hello", timeline.getBlocks().get(0).getText(false, ""));
	}

	@Test
	void refusesAMalformedProject() throws Exception {
		File broken = new File(dir, "broken.atpj");
		// An unterminated JSON array, so parsing fails.
		FileUtils.writeStringToFile(broken, "{\"BLOCKS\": [", StandardCharsets.UTF_8);
		assertFalse(BlockTimeline.getInstance().loadProject(broken).get("success").getAsBoolean());
		// A file that does not exist also gives a false flag rather than an exception.
		assertFalse(BlockTimeline.getInstance().loadProject(new File(dir, "missing.atpj")).get("success").getAsBoolean());
	}
}

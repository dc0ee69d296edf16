/*
 * Feeds LRC text to LrcImporter.importText and checks both the returned count and the blocks added
 * to the shared timeline. Each time-tagged line becomes a block that ends at the next tag.
 * Metadata tags such as [ar:] and [ti:] are skipped, and so are untagged lines.
 */
package app.timecode.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.timecode.BlockTimeline;
import app.ui.ModalCloser;
import app.ui.TimelineBlock;

class LrcImporterTest {

	@BeforeAll
	static void host() {
		ModalCloser.listenToMessages();
	}

	@Test
	void eachTimedLineBecomesABlockUntilTheNextTag() {
		BlockTimeline.getInstance().clearBlocks();
		try (ModalCloser answers = new ModalCloser()) {
			// The final tag at 4000 ms has no text, so it only ends World: two blocks, not three.
			assertEquals(2, LrcImporter.importText("[ar:Someone]\n[00:01.00]Hello\n[00:02.50]World\n[00:04.00]\n"));
			// Without a time tag the count is 0 and nothing is added, so the total stays 2.
			assertEquals(0, LrcImporter.importText("no time tags at all\n[ti:Title]\n"));
		}
		assertEquals(2, BlockTimeline.getInstance().getBlocks().size());
		TimelineBlock world = BlockTimeline.getInstance().getBlocks().get(1);
		assertEquals("World", world.getText(false, ""));
		// World runs from its own tag at 2.50 s to the next tag at 4.00 s.
		assertEquals(2500, world.startTime);
		assertEquals(4000, world.endTime);
	}
}

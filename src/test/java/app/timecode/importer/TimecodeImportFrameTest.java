/*
 * Drives TimecodeImportFrame by calling its preview and export listeners directly with a null
 * event. The preview fills resultArea with converted cues, and the export adds those cues to the
 * shared timeline. Blank source text is refused: the result is cleared and the block count stays
 * the same.
 */
package app.timecode.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.timecode.BlockTimeline;
import app.ui.ModalCloser;

class TimecodeImportFrameTest {

	@Test
	void importsTimecodedLinesIntoTheTimeline() {
		TimecodeImportFrame frame = new TimecodeImportFrame();  // opens with example 1: five lines, start timecodes only
		new PreviewActionListener(frame).actionPerformed(null);
		// Each cue holds one "-->", so splitting yields one more part than there are cues: 6 parts
		// means 5 cues.
		assertEquals(5, frame.resultArea.getText().split("-->").length - 1);
		assertTrue(frame.resultArea.getText().contains("aa"));

		// The count is taken first because the shared timeline may still hold blocks from other
		// tests.
		int before = BlockTimeline.getInstance().getBlocks().size();
		// ModalCloser answers any modal dialog that the export opens.
		try (ModalCloser answers = new ModalCloser()) {
			new ExportActionListener(frame).actionPerformed(null);
		}
		assertEquals(before + 5, BlockTimeline.getInstance().getBlocks().size());

		frame.sourceArea.setText(" ");  // nothing to convert: refused, the timeline is left alone
		new ExportActionListener(frame).actionPerformed(null);
		assertEquals("", frame.resultArea.getText());
		assertEquals(before + 5, BlockTimeline.getInstance().getBlocks().size());
		frame.dispose();
	}
}

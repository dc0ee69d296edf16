/*
 * The editing dialogs are driven by calling their listeners and methods directly, mostly without
 * showing the windows. Before every test, clear leaves the shared timeline with no blocks, no
 * selection and time 0; it also gives the timeline panel a scroll pane parent and installs a
 * message listener, each at most once. Blocks come from add, and times such as 3000 show as
 * 00:00:03.000. Several tests undo through CommandHistory, which every test shares.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.time.Duration;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.daltanix.main.MessageSink;

import app.timecode.BlockTimeline;
import app.tracks.CommandHistory;
import lang.Strings2;

/** The editing tools, each on several blocks and once on input it refuses. */
class EditingToolsTest {

	private static TimelineBlock add(String text, long start, long end, int layer) {
		TimelineBlock block = new TimelineBlock(text);
		block.startTime = start;
		block.endTime = end;
		// Start and end are set before addBlock, so the timeline receives the block with its final
		// times.
		BlockTimeline.getInstance().addBlock(block, layer, false);
		return block;
	}

	@BeforeEach
	void clear() {
		if (TimelinePanel.getInstance().getParent() == null) new JScrollPane(TimelinePanel.getInstance());  // as in the main window
		// Installed once and kept for the rest of the run.
		if (MessageSink.getInstance().getListener() == null) MessageSink.getInstance().setListener(new DescriptionPanel());
		// The timeline and panel are singletons, so blocks, selection and time would otherwise
		// carry over from the previous test.
		BlockTimeline.getInstance().clearBlocks();
		TimelinePanel.getInstance().getSelectedItems().clear();
		BlockTimeline.getInstance().setCurrentTime(0);
	}

	@Test
	void statisticsListTheExtremeBlocks() {
		add("a", 1000, 2000, 1);
		TimelineBlock longest = add("bbb", 3000, 6000, 1);
		add("cc", 7000, 7500, 1);
		StatsDialog dialog = new StatsDialog();
		// 3 is the length of "bbb" and 500 is the duration of cc, 7000–7500.
		assertEquals(3, dialog.maxLength);
		assertEquals(500, dialog.minDuration);
		// These listeners do not use the event, so null is enough; the longest-text row lists bbb
		// first.
		new CharMaxClickListener(dialog).mouseClicked(null);
		assertEquals(longest, ((StatsRowPanel) dialog.charListPanel.getComponent(0)).block);
		new DurationMinClickListener(dialog).mouseClicked(null);
		// Only cc has the minimum duration of 500.
		assertEquals(1, dialog.durationListPanel.getComponentCount());
		dialog.dispose();
	}

	@Test
	void listEditorSearchesAndReplaces() {
		add("one cat", 0, 1000, 1);
		add("two cats", 2000, 3000, 1);
		add("dog", 4000, 5000, 1);
		ListEditor editor = new ListEditor();
		editor.setVisible(true);
		editor.findField.setText("");  // an empty search replaces nothing
		new ReplaceButtonListener(editor).actionPerformed(null);
		// Model column 5 holds the block text.
		assertEquals("one cat", editor.tableModel.getValueAt(0, 5));
		editor.findField.setText("cat");
		editor.replaceField.setText("bird");
		new ReplaceButtonListener(editor).actionPerformed(null);
		// Replacement also works inside words: "cats" becomes "birds".
		assertEquals("two birds", editor.tableModel.getValueAt(1, 5));
		Object limit = editor.delaySpinner.getValue();
		editor.delaySpinner.setValue(8);  // the line-length limit: a longer text is shown in red
		// The renderer takes view indexes, so model column 5 is converted in case the columns are
		// reordered.
		int text = editor.table.convertColumnIndexToView(5);
		// With a limit of 8, row 0 is now "one bird", 8 characters and not red, while row 1, "two
		// birds", has 9 and is red.
		assertEquals(ThemeColors.brightRed, editor.table.prepareRenderer(editor.table.getCellRenderer(1, text), 1, text).getForeground());
		assertNotEquals(ThemeColors.brightRed, editor.table.prepareRenderer(editor.table.getCellRenderer(0, text), 0, text).getForeground());
		editor.delaySpinner.setValue(limit);
		editor.searchField.setText("bird");
		new SearchButtonListener(editor).actionPerformed(null);
		// Both rows whose text contains "bird" remain after the search.
		assertEquals(2, editor.table.getRowCount());
		editor.dispose();

		SearchDialog search = new SearchDialog(null);  // find next, over the blocks in time order
		search.searchField.setText("DOG");
		new FindNextListener(search).actionPerformed(null);
		assertEquals(-1, search.lastMatchIndex);  // "match case" is on
		search.matchCaseBox.setSelected(false);
		new FindNextListener(search).actionPerformed(null);
		// Index 2 is "dog", the third block in time order.
		assertEquals(2, search.lastMatchIndex);
		search.dispose();
	}

	@Test
	void textEditorFindsAndJoinsLines() {
		FindReplaceDialog dialog = new FindReplaceDialog(new JTextArea("one\ntwo"));
		dialog.searchField.setText("o*");  // also matches the empty text between the o's
		// The 5 s preemptive timeout turns a search that loops on zero-length matches into a
		// failure instead of a hang.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> dialog.highlightMatches(false));
		assertTrue(dialog.textArea.getHighlighter().getHighlights().length >= 2);
		dialog.joinSeparatorField.setText(" / ");
		dialog.joinLines();
		assertEquals("one / two", dialog.textArea.getText());
		dialog.dispose();
	}

	@Test
	void batchTimingShiftsAndUndoes() {
		TimelineBlock a = add("a", 1000, 2000, 1);
		TimelineBlock b = add("b", 3000, 4000, 2);
		EditorFrame frame = new EditorFrame(Arrays.asList(a, b));
		// a at 1000–2000 is clamped to start 0 and keeps its length of 1000; b at 3000–4000 goes
		// to 1500–2500.
		frame.offsetSlider.setValue(-1500);
		EditorFrame.saveSettings(frame);
		assertEquals(0, a.startTime);  // never before 0
		assertEquals(1500, b.startTime);
		assertEquals(2500, b.endTime);
		// One undo takes back the move, because saveSettings records all blocks in a single
		// command.
		CommandHistory.undo();
		assertEquals(3000, b.startTime);
		frame.dispose();

		// a drag shifts the blocks live; closing the window puts them back, as Cancel does
		EditorFrame closed = new EditorFrame(Arrays.asList(a, b));
		closed.offsetSlider.setValue(500);
		EditorFrame.applySeek(closed);
		assertEquals(3500, b.startTime);
		// dispatchEvent delivers WINDOW_CLOSING to the listener the constructor registered, as the
		// close box would.
		closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
		assertEquals(3000, b.startTime);
	}

	@Test
	void timeAxisToolsAlignAndSyncTracks() {
		TimelineBlock p1 = add("p1", 1000, 3000, 1);
		TimelineBlock p2 = add("p2", 4000, 6000, 1);
		TimelineBlock c1 = add("c1", 1100, 2950, 2);
		TimelineBlock c2 = add("c2", 4200, 6000, 2);  // 200 ms off: beyond the default 150 ms
		TimelinePanel.getInstance().getSelectedItems().addAll(Arrays.asList(p1, p2, c1, c2));
		// With the default tolerance, c1's edges, 100 and 50 off, move to p1's 1000 and 3000,
		// while c2's start, 200 off, stays.
		new DisposeAction(new TimeAxisDialog()).actionPerformed(null);
		assertEquals(1000, c1.startTime);
		assertEquals(3000, c1.endTime);
		assertEquals(4200, c2.startTime);

		TimeAxisSyncDialog sync = new TimeAxisSyncDialog();
		new LeftArrowListener(sync).actionPerformed(null);
		sync.secondTextArea.setText("only one line");
		// One line for the two blocks of the second track is refused.
		assertFalse(sync.applyEdits());
		sync.secondTextArea.setText("C1\nC2");
		assertTrue(sync.applyEdits());
		// Applying also puts c2 at p2's start, 4000, which the alignment left at 4200.
		assertEquals(4000, c2.startTime);
		assertEquals("C2", c2.getText(false, null));
		sync.dispose();
	}

	@Test
	void splitsABlockAtTheSliderAndUndoes() {
		TimelineBlock block = add("HelloWorld", 0, 10000, 1);
		TimelineDialog dialog = new TimelineDialog();
		// The split mark is at 5000; the end check allows 100 either way.
		dialog.addMarker(block, 5000);
		new ApplyCloseListener(dialog).actionPerformed(null);
		assertEquals(2, BlockTimeline.getInstance().getBlocks().size());
		// The original block object keeps the first part, "Hello" of "HelloWorld".
		assertEquals("Hello", block.getText(false, null));
		assertTrue(block.endTime > 4900 && block.endTime < 5100);
		CommandHistory.undo();
		assertEquals("HelloWorld", block.getText(false, null));
	}

	@Test
	void splitDialogSharesTheTimeAmongTheLines() {
		SubtitleSplitDialog dialog = new SubtitleSplitDialog();
		dialog.setText("one\ntwo\nthree");
		dialog.startTimeField.setTime(1000);
		dialog.endTimeField.setTime(1000);  // no time to share: refused
		SubtitleSplitDialog.createBlocksFromText(dialog);
		assertEquals(0, BlockTimeline.getInstance().getBlocks().size());
		dialog.endTimeField.setTime(4000);
		new SplitConfirmListener(dialog).actionPerformed(null);
		assertEquals(3, BlockTimeline.getInstance().getBlocks().size());
		// 3000 shared by three lines gives 1000 each, so starts 1000, 2000 and 3000.
		assertEquals(2000, ((TimelineBlock) BlockTimeline.getInstance().getBlocks().get(1)).startTime);
	}

	@Test
	void karaokeToolTimesTheSelectedBlock() {
		TimelineBlock block = add("ab cd", 0, 1000, 1);
		TimelinePanel.getInstance().selectOnly(block);
		// The karaoke dialog is opened through the debug tool's options listener and then found
		// among the showing windows.
		new OpenOptionsListener(new DebugToolDialog()).actionPerformed(null);
		KaraokeDialog dialog = null;
		for (Window window : Window.getWindows())
			if (window instanceof KaraokeDialog && window.isShowing()) dialog = (KaraokeDialog) window;
		assertEquals(block, dialog.getSubtitle());
		dialog.dispose();
	}

	@Test
	void karaokeReadsTheTimedSyllables() {
		TimelineBlock block = add("{\\kf50}ab {\\kf100}cd {\\kf50}ef", 0, 2500, 1);
		KaraokeDialog dialog = new KaraokeDialog();
		dialog.setSubtitle(block);
		assertEquals(3, dialog.segments.size());
		// \kf counts hundredths of a second: 50 gives 500 and 100 gives 1000; the last syllable
		// gets 2500 − 500 − 1000 = 1000.
		assertEquals(1000, dialog.segments.get(1).length);
		assertEquals(1000, dialog.segments.get(2).length);  // the last one takes the rest of the block
		dialog.segments.get(0).length = 700;
		new ApplyCloseListener2(dialog).actionPerformed(null);
		// A length of 700 is written back as \kf70, the last tag gets its taken 1000 as \kf100,
		// and a space follows the last syllable.
		assertEquals("{\\kf70}ab {\\kf100}cd {\\kf100}ef ", block.getText(false, null));
	}

	@Test
	void popupMenuDialogsEditTheBlocks() {
		TimelineBlock a = add("a", 0, 1000, 1);
		TimelineBlock b = add("b", 2000, 3000, 1);
		// b is listed before a, yet the second line "B" lands on b, the later block.
		BatchEditDialog batch = new BatchEditDialog(Arrays.asList(b, a));
		batch.textArea.setText("A");
		assertFalse(batch.applyEdits());  // one line for two blocks
		batch.textArea.setText("A\nB");
		assertTrue(batch.applyEdits());
		assertEquals("B", b.getText(false, null));

		BlockPropertiesDialog properties = new BlockPropertiesDialog();
		properties.setBlock(a);
		properties.textArea.setText("first");
		properties.applyText();
		assertEquals("first", a.getText(false, null));
		CommandHistory.undo();
		// Undo brings back "A" from the batch edit, so the properties change was a command of its
		// own.
		assertEquals("A", a.getText(false, null));
		BlockListDialog list = new BlockListDialog(Arrays.asList(a, b));
		assertEquals(2, list.tableModel.getRowCount());
		assertEquals(Strings2.blockListTitle + " (2)", list.getTitle());
		list.table.setSize(640, 400);
		list.table.doLayout();  // the time columns show a whole time
		// The +4 leaves room beyond the pixel width of a 12-character time.
		assertTrue(list.table.getColumnModel().getColumn(1).getWidth() > list.table.getFontMetrics(list.table.getFont()).stringWidth("00:00:03.000") + 4);
	}
}

/*
 * Drives block creation, selection, grouping, moving, resizing, splitting, merging, deleting and
 * changing tracks by calling the timeline panel's own key and mouse listeners with hand-made
 * events. The events go straight to the listeners on the test thread, skipping focus and the event
 * queue, so each assertion sees the result at once. The panel, the block timeline, the command
 * history and the tool mode are shared singletons, so each test is reset before it starts, and
 * undo and redo go through the same history that the keys and drags fill.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.JScrollPane;

import org.daltanix.main.MessageSink;
import org.daltanix.main.PreferenceHolder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.settings2.SettingsStore;
import app.timecode.BlockTimeline;
import app.tracks.CommandHistory;
import util.SubtitleExporter;

/** The timeline editing jobs, driven through the timeline's own key and mouse listeners. */
class TimelineEditingTest {

	private static final TimelinePanel panel = TimelinePanel.getInstance();
	private static final BlockTimeline timeline = BlockTimeline.getInstance();
	/**
	 * These are the extended modifier masks, the ones KeyEvent and MouseEvent report through
	 * getModifiersEx.
	 */
	private static final int CTRL = InputEvent.CTRL_DOWN_MASK, SHIFT = InputEvent.SHIFT_DOWN_MASK;

	@BeforeAll
	static void host() {
		if (panel.getParent() == null)
			new JScrollPane(panel).setSize(1000, 300);
		if (MessageSink.getInstance().getListener() == null)
			MessageSink.getInstance().setListener(new DescriptionPanel());
	}

	@BeforeEach
	void empty() {
		// Every piece of shared state the tests change is reset here: blocks, history, selection,
		// tool mode 0, playhead at 0 and track 1.
		timeline.clearBlocks();
		CommandHistory.clear();
		panel.getSelectedItems().clear();
		PreferenceHolder.getInstance().setMode(0);
		timeline.setCurrentTime(0);
		panel.currentTrack = 1;
	}

	private static void key(int code, int modifiers, boolean press) {
		// The key code, the modifiers and an undefined key character are all the listeners get;
		// nothing is typed.
		KeyEvent e = new KeyEvent(panel, press ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : panel.getKeyListeners()) {
			if (press) l.keyPressed(e);
			else l.keyReleased(e);
		}
	}

	private static void mouse(Component c, int id, int x, int y, int modifiers) {
		// Each event has a click count of 1 and button 1; the id picks which listener method is
		// called.
		MouseEvent e = new MouseEvent(c, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : c.getMouseListeners()) {
			if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(e);
			if (id == MouseEvent.MOUSE_RELEASED) l.mouseReleased(e);
			if (id == MouseEvent.MOUSE_CLICKED) l.mouseClicked(e);
		}
		// Drag events go only to the motion listeners, which is where Swing sends them as well.
		if (id == MouseEvent.MOUSE_DRAGGED)
			for (MouseMotionListener l : c.getMouseMotionListeners()) l.mouseDragged(e);
	}

	/** Presses a block at x, drags it by dx/dy pixels and lets go. */
	private static void drag(TimelineBlock block, int x, int dx, int dy) {
		// A y of 5 falls inside the block, which is the source of the events.
		mouse(block, MouseEvent.MOUSE_PRESSED, x, 5, 0);
		mouse(block, MouseEvent.MOUSE_DRAGGED, x + dx, 5 + dy, 0);
		mouse(block, MouseEvent.MOUSE_RELEASED, x + dx, 5 + dy, 0);
	}

	private static TimelineBlock block(String text, long start, long end) {
		TimelineBlock block = new TimelineBlock(text);
		block.setRange(start, end, -1);
		// Each helper-made block goes on track 1.
		timeline.addBlock(block, 1, true);
		return block;
	}

	@Test
	void createsBlocksByKeyAndByDragging() {
		MainTabPanel.getInstance().panelHome.setText("Hello\nWorld", true);
		timeline.setCurrentTime(1000);
		key(KeyEvent.VK_ENTER, SHIFT, true);  // a block at the playhead, with the next text line
		// The playhead sits at 1000, so the new block starts there and takes the first text line.
		TimelineBlock typed = (TimelineBlock) timeline.getBlocks().get(0);
		assertEquals("Hello", typed.getText(false, null));
		assertEquals(1000, typed.startTime);
		assertEquals("World", MainTabPanel.getInstance().panelHome.getText());
		CommandHistory.undo();  // the line goes back to the text
		assertEquals(0, timeline.getBlocks().size());
		assertEquals("Hello\nWorld", MainTabPanel.getInstance().panelHome.getText());

		timeline.setCurrentTime(2000);
		key(KeyEvent.VK_J, 0, true);  // J marks the start, letting go of it ends the block at the playhead
		timeline.setCurrentTime(3500);
		key(KeyEvent.VK_J, 0, false);
		TimelineBlock marked = (TimelineBlock) timeline.getBlocks().get(0);
		assertEquals(2000, marked.startTime);
		assertEquals(3500, marked.endTime);

		// The press lands 5 pixels past the offset the store reports, where the test expects an
		// empty track.
		int y = SettingsStore.getInstance().getOffset() + 5, alt = InputEvent.ALT_DOWN_MASK;
		mouse(panel, MouseEvent.MOUSE_PRESSED, 400, y, alt);  // alt-drag on an empty track
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 600, y + 10, alt);
		mouse(panel, MouseEvent.MOUSE_RELEASED, 600, y + 10, alt);
		// Index 1 is used because the block marked with J is at index 0.
		TimelineBlock dragged = (TimelineBlock) timeline.getBlocks().get(1);
		// The press and release x positions, passed through frameToMs, become the new block's
		// start and end.
		assertEquals(SubtitleExporter.frameToMs(400), dragged.startTime);
		assertEquals(SubtitleExporter.frameToMs(600), dragged.endTime);
	}

	@Test
	void selectsByClickModifierClickAndMarqueeAndGroupsByKey() {
		TimelineBlock a = block("a", 0, 1000), b = block("b", 2000, 3000);
		mouse(a, MouseEvent.MOUSE_CLICKED, 5, 5, 0);
		assertEquals(List.of(a), panel.getSelectedItems());
		mouse(b, MouseEvent.MOUSE_CLICKED, 5, 5, CTRL);
		assertEquals(List.of(a, b), panel.getSelectedItems());
		// Ctrl-clicking an already selected block removes it, leaving only the first block.
		mouse(b, MouseEvent.MOUSE_CLICKED, 5, 5, CTRL);  // a second modifier click drops it again
		assertEquals(List.of(a), panel.getSelectedItems());
		key(KeyEvent.VK_3, InputEvent.ALT_DOWN_MASK, true);  // Alt+3 puts the selection in group 3
		assertEquals(3, a.group);
		assertEquals(1, b.group);
		// The undo puts the first block back into group 1, the group both blocks had before Alt+3.
		CommandHistory.undo();
		assertEquals(1, a.group);
		// The rectangle spans only 10 pixels around the second block's left edge, and the
		// selection is replaced rather than extended, so only the second block ends up selected.
		panel.selectInRect(b.getX() - 2, 0, 10, 200);
		assertEquals(List.of(b), panel.getSelectedItems());
	}

	@Test
	void movesByDragAndByKeyWithUndoAndRedo() {
		TimelineBlock a = block("a", 4000, 6000);
		drag(a, a.getWidth() / 2, 40, 0);  // 40 px = 1 s at the default zoom
		// At 40 pixels per second, 40 pixels move the block from 4000 to 5000 and its end from
		// 6000 to 7000.
		assertEquals(5000, a.startTime);
		assertEquals(7000, a.endTime);
		CommandHistory.undo();
		assertEquals(4000, a.startTime);
		CommandHistory.redo();
		assertEquals(5000, a.startTime);

		panel.selectOnly(a);
		key(KeyEvent.VK_RIGHT, 0, true);
		// The right arrow moves the selected block by two frames, as converted by frameToMs.
		assertEquals(5000 + SubtitleExporter.frameToMs(2), a.startTime);

		drag(a, a.getWidth() / 2, -1000, 0);  // never before 0
		assertEquals(0, a.startTime);
		// The clamp moves the whole block, so its 2000 ms length is kept.
		assertEquals(2000, a.endTime);
		panel.selectOnly(a);
		key(KeyEvent.VK_RIGHT, 0, true);  // but on from 0
		assertEquals(SubtitleExporter.frameToMs(2), a.startTime);
	}

	@Test
	void resizesByEdgesAndBracketKeys() {
		TimelineBlock a = block("a", 4000, 6000);
		// Grabbing 2 pixels from the right edge resizes instead of moving; 20 pixels at 40 per
		// second add 500 ms, taking the end from 6000 to 6500.
		drag(a, a.getWidth() - 2, 20, 0);  // right edge
		assertEquals(4000, a.startTime);
		assertEquals(6500, a.endTime);
		// Grabbing 2 pixels from the left edge and dragging 20 pixels left moves only the start,
		// from 4000 to 3500.
		drag(a, 2, -20, 0);  // left edge
		assertEquals(3500, a.startTime);
		assertEquals(6500, a.endTime);
		drag(a, a.getWidth() - 2, -1000, 0);  // the block keeps its least length
		// The shortest length a block can be shrunk to is TimelineBlock.snapWindow.
		assertEquals(TimelineBlock.snapWindow, a.endTime - a.startTime);

		timeline.setCurrentTime(3000);
		panel.selectOnly(a);
		key(KeyEvent.VK_OPEN_BRACKET, 0, true);  // [ : the start goes to the playhead
		assertEquals(3000, a.startTime);
		CommandHistory.undo();
		assertEquals(3500, a.startTime);
	}

	@Test
	void splitsWithTheCutToolAndMergesByKey() {
		TimelineBlock a = block("abcdef", 1000, 5000);
		// Tool mode 100 is the mode in which a press and release on a block splits it, as the
		// assertions below expect.
		PreferenceHolder.getInstance().setMode(100);
		mouse(a, MouseEvent.MOUSE_PRESSED, a.getWidth() / 2, 5, 0);
		mouse(a, MouseEvent.MOUSE_RELEASED, a.getWidth() / 2, 5, 0);
		assertEquals(2, timeline.getBlocks().size());
		// findNeighborBlock with 1 returns the block after the given one.
		TimelineBlock b = timeline.findNeighborBlock(a, 1);
		assertEquals("abc", a.getText(false, null));
		assertEquals("def", b.getText(false, null));
		// The split point is shared: the first half ends where the second begins, and the second
		// keeps the old end of 5000.
		assertEquals(a.endTime, b.startTime);
		assertEquals(5000, b.endTime);

		panel.selectOnly(a);
		panel.toggleSelect(b);
		key(KeyEvent.VK_U, CTRL, true);  // Ctrl+U merges the selected blocks
		assertEquals(1, timeline.getBlocks().size());
		// Merging joins the texts with a space and extends the first block to the second block's
		// end.
		assertEquals("abc def", a.getText(false, null));
		assertEquals(5000, a.endTime);
		CommandHistory.undo();
		assertEquals(2, timeline.getBlocks().size());
		assertEquals("abc", a.getText(false, null));
	}

	@Test
	void deletesByKeyWithUndoAndRedoByKey() {
		TimelineBlock a = block("a", 0, 1000), b = block("b", 2000, 3000);
		panel.selectOnly(a);
		panel.toggleSelect(b);
		key(KeyEvent.VK_DELETE, 0, true);
		assertEquals(0, timeline.getBlocks().size());
		// Ctrl+Z and Ctrl+Y undo and redo through the key listener, the same way the history calls
		// in the other tests do.
		key(KeyEvent.VK_Z, CTRL, true);
		assertEquals(2, timeline.getBlocks().size());
		key(KeyEvent.VK_Y, CTRL, true);
		assertEquals(0, timeline.getBlocks().size());
	}

	@Test
	void movesBetweenTracksByKeyAndByDrag() {
		TimelineBlock a = block("a", 1000, 2000);
		panel.selectOnly(a);
		// Ctrl+Shift+Down and Ctrl+Shift+Up move the selection one track down or up.
		key(KeyEvent.VK_DOWN, CTRL | SHIFT, true);
		assertEquals(2, a.getLayer());
		key(KeyEvent.VK_UP, CTRL | SHIFT, true);
		assertEquals(1, a.getLayer());
		key(KeyEvent.VK_UP, CTRL | SHIFT, true);  // there is no track above the first
		assertEquals(1, a.getLayer());

		// Dragging down by as many pixels as getRowCount returns moves the block one track down,
		// while its start stays at 1000.
		drag(a, a.getWidth() / 2, 0, SettingsStore.getInstance().getRowCount());
		assertEquals(2, a.getLayer());
		assertEquals(1000, a.startTime);
		CommandHistory.undo();
		assertEquals(1, a.getLayer());
		// After the undo, the block's y is back above the offset plus getRowCount, so the
		// component itself has moved back and not only its layer number.
		assertTrue(a.getY() < SettingsStore.getInstance().getOffset() + SettingsStore.getInstance().getRowCount());
	}
}

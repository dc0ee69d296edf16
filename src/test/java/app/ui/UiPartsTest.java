/*
 * Exercises shared Swing parts through the dialogs and panels that hold them. It sends synthetic
 * mouse events straight to components, then checks what the edited style, block, settings store or
 * label ends up holding. Component work runs inside SwingUtilities.invokeAndWait so it happens on
 * the event dispatch thread, and an assertion failure there reaches the test as an exception. The
 * progress test creates, updates and closes dialogs by string id from the test thread, and only
 * reads component state on the event thread.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseAdapter;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ass.AssStyle;
import app.settings2.SettingsStore;
import app.ui2.MeterPanel;
import app.ui2.TimingPanel;

/** The shared parts doing their jobs inside the dialogs that use them. */
class UiPartsTest {

	/**
	 * Delivers the event synchronously to the component's own listeners as a left-button event
	 * with no modifier keys; drags pass a click count of 0.
	 */
	private static void mouse(JComponent c, int id, int x, int y, int clicks) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1));
	}

	@Test
	void styleSlidersAndAlignmentGridEditTheStyle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StylePanel2 panel = new StylePanel2();
			AssStyle style = AssStyle.parse("Style: Default,Arial,32,&H00FFFFFF,&H000000FF,&H00000000,&H00000000,0,0,0,0,100.0,100.0,0.0,0.0,1,1.0,2.0,2,10,10,10,1");
			panel.setStyle(style);
			// The assertions read the parsed style object itself, so setStyle must leave the panel
			// editing that same instance.
			panel.blurSlider.setValue(42);
			assertEquals(42, style.getMarginV(), "the blur slider edits the vertical margin");
			panel.widthSlider.setValue(150);
			assertEquals(150f, style.getScaleX());
			// a drag across half of the bar sets half of the slider's range (0..250)
			panel.blurSlider.setSize(200, 35);
			// Pressing at x=100 on a 200 px bar is 100/200 = 0.5, and 0.5 × 250 gives the expected
			// 125.
			mouse(panel.blurSlider, MouseEvent.MOUSE_PRESSED, 100, 20, 1);
			assertEquals(125, style.getMarginV());

			// a click on the top-left cell of the grid makes the style top-left (ASS alignment 7)
			panel.alignmentGrid.setSize(90, 66);
			// The grid needs a size because it was never laid out; (5,5) falls in the top-left
			// corner and (85,60) in the bottom-right, which ASS numbers 7 and 3 as on a numeric
			// keypad.
			mouse(panel.alignmentGrid, MouseEvent.MOUSE_CLICKED, 5, 5, 1);
			assertEquals(7, style.getAlignment());
			mouse(panel.alignmentGrid, MouseEvent.MOUSE_CLICKED, 85, 60, 1);
			assertEquals(3, style.getAlignment());
		});
	}

	@Test
	void fadeSliderSetsTheFadeTime() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ModalDialog dialog = new ModalDialog(null);
			dialog.fadeSlider.setSize(300, 35);
			// x=75 on a 300 px bar is 0.25 of 1000 ms, giving 250, read back from the settings
			// singleton the slider writes to.
			mouse(dialog.fadeSlider, MouseEvent.MOUSE_PRESSED, 75, 20, 1);
			assertEquals(250, SettingsStore.getInstance().getFrameLimit(), "a quarter of 0..1000 ms");
			// x=600 lies beyond the 300 px width, so the value stops at 1000.
			mouse(dialog.fadeSlider, MouseEvent.MOUSE_DRAGGED, 600, 20, 0);
			assertEquals(1000, SettingsStore.getInstance().getFrameLimit(), "dragging stops at the end of the bar");
			dialog.dispose();
		});
	}

	@Test
	void draggingATimeFieldMovesTheBlockAndResetBringsItBack() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TimelineBlock block = new TimelineBlock("Hello");
			block.startTime = 1000;
			block.endTime = 3000;
			TimeAdjustDialog dialog = new TimeAdjustDialog();
			dialog.setSegment(block);
			mouse(dialog.startField, MouseEvent.MOUSE_PRESSED, 10, 5, 1);
			// The 50 px move from x=10 to x=60, at 10 ms per pixel, adds 500 ms to the 1000 ms
			// start; the duration becomes 3000 − 1500 = 1500.
			mouse(dialog.startField, MouseEvent.MOUSE_DRAGGED, 60, 5, 0);
			assertEquals(1500, block.startTime, "50 px of 10 ms");
			assertEquals(1500, dialog.durationField.getValue());
			assertEquals("00:00:01,500", dialog.startField.getText());
			// the start cannot be dragged past the end
			mouse(dialog.startField, MouseEvent.MOUSE_DRAGGED, 1000, 5, 0);
			// Dragging to x=1000 would add 9900 ms, but the start stops 1 ms before the 3000 ms
			// end.
			assertEquals(2999, block.startTime);

			// Called directly with a null event, so the reset must not read the event; it returns
			// the block to the times it had when handed to the dialog.
			new ResetClickListener(dialog).mouseClicked(null);
			assertEquals(1000, block.startTime);
			assertEquals(3000, block.endTime);
			dialog.dispose();
		});
	}

	@Test
	void progressDialogShowsTheJobAndItsCancelButtonReachesTheJob() throws Exception {
		// Atomic because the listener runs on the event thread while the count is read on the test
		// thread.
		AtomicInteger cancels = new AtomicInteger();
		String id = ProgressDialogs.createProgressDialog("Exporting", false, new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				cancels.incrementAndGet();
			}
		});
		// The static map, keyed by the returned id, gives the test the live dialog.
		ProgressDialog dialog = (ProgressDialog) ProgressDialogs.dialogs.get(id);
		assertTrue(dialog.isShowing());
		assertTrue(ProgressDialogs.setProgressValue(id, 40));
		assertTrue(ProgressDialogs.setDialogTitle(id, "Encoding"));
		SwingUtilities.invokeAndWait(() -> {
			MeterPanel meter = dialog.getInfoPanel();
			assertEquals(40, meter.getProgress());
			assertEquals("Encoding", dialog.getTitle());
			mouse(dialog.getCancelButton(), MouseEvent.MOUSE_CLICKED, 2, 2, 1);
		});
		// invokeAndWait has returned, so the click dispatched inside it has already been counted.
		assertEquals(1, cancels.get());

		// when the job is past cancelling, it takes the listener away and the button goes
		ProgressDialogs.addCancelListener(id, null);
		SwingUtilities.invokeAndWait(() -> assertFalse(dialog.getCancelButton().isVisible()));
		assertTrue(ProgressDialogs.closeDialog(id));
		assertFalse(ProgressDialogs.setProgressValue(id, 50), "a closed dialog is no longer known");

		// the dialog without progress also takes its cancel listener
		String alt = ProgressDialogs.createProgressDialogAlt("Waiting", true, new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				cancels.incrementAndGet();
			}
		});
		ProgressDialog waiting = (ProgressDialog) ProgressDialogs.dialogs.get(alt);
		SwingUtilities.invokeAndWait(() -> mouse(waiting.getCancelButton(), MouseEvent.MOUSE_CLICKED, 2, 2, 1));
		assertEquals(2, cancels.get());
		assertTrue(ProgressDialogs.closeDialog(alt));
	}

	@Test
	void clipLengthShownOverTheTimelineIsTheStretchedClip() {
		TimelineBlock block = new TimelineBlock("Hello");
		block.startTime = 1000;
		block.endTime = 3000;
		block.setFadeIn(1500);  // the clip as cut, in ms
		block.setFadeOut(2000); // the clip stretched to the block
		TimingPanel panel = new TimingPanel();
		panel.setTiming(block);
		// Both halves read 2.00s, matching the 2000 ms stretched value and the 2000 ms block span;
		// the label is the panel's first child.
		assertEquals("\u266a 2.00s / 2.00s", ((JLabel) panel.getComponent(0)).getText());
	}
}

/*
 * Builds the main window once by running MainRunnable on the EDT, then checks its menus, the
 * placement of the timeline, text panel and player, the message preview, a tool key, the layout
 * toggle and the session reset. All tests share that one frame and the singletons it wires
 * together, so tests that change the tool mode or the layout put it back.
 */
package org.daltanix.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.player.Player;
import app.settings2.AppSettings;
import app.timecode.BlockTimeline;
import app.transcode.AudioHolder;
import app.ui.MainTabPanel;
import app.ui.TimelinePanel;
import lang.Strings2;
import wav.AudioSamples;

/** The start builds the main window with its menus, timeline, text panel and player area. */
class MainRunnableTest {

	@BeforeAll
	static void start() throws Exception {
		// invokeAndWait blocks until the window is fully built on the EDT, before any test runs.
		SwingUtilities.invokeAndWait(new MainRunnable());
	}

	/**
	 * Searches the component tree depth-first and returns the first menu bar found, or null when
	 * there is none.
	 */
	private static JMenuBar menuBar(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JMenuBar) return (JMenuBar) child;
			if (child instanceof Container && menuBar((Container) child) != null) return menuBar((Container) child);
		}
		return null;
	}

	@Test
	void mainFrameIsBuiltWithItsParts() {
		assertTrue(DaltaNix.mainFrame.isVisible());
		assertNotNull(DaltaNix.statusPanel);
		// The frame's own menu bar is preferred, with a search of the content pane as the
		// fallback.
		JMenuBar bar = DaltaNix.mainFrame.getJMenuBar() != null ? DaltaNix.mainFrame.getJMenuBar() : menuBar(DaltaNix.mainFrame.getContentPane());
		assertEquals(8, bar.getMenuCount());
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			assertTrue(menu.getItemCount() > 0, menu.getText());
			// A first item without action listeners would be a menu entry that does nothing when
			// chosen.
			assertTrue(menu.getItem(0).getActionListeners().length > 0, menu.getText());
		}
		assertSame(DaltaNix.mainFrame, SwingUtilities.getWindowAncestor(TimelinePanel.getInstance().getScrollPane()));
		assertSame(DaltaNix.mainFrame, SwingUtilities.getWindowAncestor(MainTabPanel.getInstance().panelHome));
		assertSame(DaltaNix.mainFrame, SwingUtilities.getWindowAncestor(Player.getInstance().getContainer()));
		assertNotNull(MessageSink.getInstance().getListener());
	}

	@Test
	void previewUnderThePlayerShowsWhatTheMessageSinkSends() throws Exception {
		MessageSink.getInstance().send("hello");
		// An empty invokeAndWait returns only after the events queued before it have run, so any
		// label update that send posted to the EDT is done.
		SwingUtilities.invokeAndWait(() -> { });
		// The preview label is taken to be the first child of the container that listens to the
		// sink.
		JLabel label = (JLabel) ((Container) MessageSink.getInstance().getListener()).getComponent(0);
		assertTrue(label.getText().contains("hello"));
		MessageSink.getInstance().getListener().onReset();
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(Strings2.emptyPreviewText, label.getText());
	}

	@Test
	void toolKeysGoThroughPreferenceHolder() {
		KeyEvent d = new KeyEvent(TimelinePanel.getInstance(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_D, 'd');
		for (KeyListener l : TimelinePanel.getInstance().getKeyListeners()) l.keyPressed(d);
		// Pressing D sets tool mode 2000.
		assertEquals(2000, PreferenceHolder.getInstance().getMode());
		// Mode 0 is restored because the mode is shared with the other tests.
		PreferenceHolder.getInstance().setMode(0);
		assertEquals(0, PreferenceHolder.getInstance().getMode());
	}

	@Test
	void backquoteMovesTheTimelineToTheOtherSide() throws Exception {
		int before = AppSettings.getInstance().getWindowLayout();
		SwingUtilities.invokeAndWait(() -> DaltaNix.mainFrame.toggle());
		// The layout flips between 1 and 2; the second toggle brings back the starting value,
		// which therefore has to be one of the two.
		assertEquals(before == 1 ? 2 : 1, AppSettings.getInstance().getWindowLayout());
		SwingUtilities.invokeAndWait(() -> DaltaNix.mainFrame.toggle());
		assertEquals(before, AppSettings.getInstance().getWindowLayout());
	}

	@Test
	void resetSessionEmptiesTheTimeline() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			BlockTimeline.getInstance().createBlock(1000, 2000, 1, false);
			AudioHolder.instance = new AudioSamples(new byte[16000], 16000);
			// The reset runs on the EDT, after a block and a one-second sample buffer have been
			// created, so it has something to clear.
			DaltaNix.getInstance().resetSession();
		});
		assertEquals(0, BlockTimeline.getInstance().getBlocks().size());
		assertNull(AudioHolder.instance, "the old media's waveform is dropped");
	}
}

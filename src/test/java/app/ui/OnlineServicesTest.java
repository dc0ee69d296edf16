/*
 * Tests translation, online captions, the about contacts and the announcement against a local HTTP
 * server started by ServiceStub over a temporary folder. startServer writes the files the server
 * serves, starts it on a free port and points the "na.dm" setting at it. stopServer clears that
 * setting and stops the server. Results that arrive in the background are awaited with waitFor,
 * which polls and then flushes the event queue.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import app.res.ResourceLoader;
import app.timecode.BlockTimeline;
import lang.Strings2;
import remote.ContactFetcher;
import stubserver.ServiceStub;

/** Translation, online captions, about and announcement, against the stand-in server of stubs/. */
class OnlineServicesTest {

	/**
	 * Static so the files written once in startServer stay in place for every test.
	 */
	@TempDir
	static File folder;
	static HttpServer server;

	private static void write(String path, String text) throws Exception {
		File f = new File(folder, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@BeforeAll
	static void startServer() throws Exception {
		ModalCloser.listenToMessages();
		// A tab separates the source text from its translation.
		write("translations.txt", "Hello\tBonjour\n");
		write("captions/abc/en.srt", "1\n00:00:01,000 --> 00:00:02,000\nFirst line\n\n2\n00:00:03,000 --> 00:00:04,000\nSecond line\n");
		write("captions/abc/title.txt", "A video");
		write("contact.json", "{\"tg\": \"@x\", \"tgg\": \"@y\", \"tgqr\": \"${base}/files/none.png\"}");
		write("announcement.json", "{\"title\": \"News\", \"text\": \"Version 5\"}");
		// Port 0 lets the system choose a free port, which is read back on the next line.
		server = ServiceStub.start(0, folder);
		// the setting that points the program at the service, for this run
		ResourceLoader.setValue("na.dm", "http://localhost:" + server.getAddress().getPort());
	}

	@AfterAll
	static void stopServer() {
		// Cleared first so later tests do not point at a stopped server.
		ResourceLoader.setValue("na.dm", null);
		server.stop(0);
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// Polls up to 100 times at 100 ms, about 10 s in all.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		// An empty task on the event thread lets pending UI updates run before the final check.
		SwingUtilities.invokeAndWait(() -> { });
		// Fails the test if the condition never became true.
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void blockIsTranslatedThroughTheService() throws Exception {
		BlockTimeline.getInstance().clearBlocks();
		TimelineBlock block = new TimelineBlock("Hello");
		block.startTime = 0;
		block.endTime = 1000;
		BlockTimeline.getInstance().addBlock(block, 1, false);
		TransDialog dialog = new TransDialog();
		// The dialog's current group and block are set before refreshFields reads them.
		dialog.currentType = block.group;
		dialog.currentEntry = block;
		dialog.refreshFields();
		KeyHandler keys = new KeyHandler(dialog);
		// F4 requests a translation of "Hello", which the served translations.txt maps to
		// "Bonjour".
		keys.keyPressed(new KeyEvent(dialog.translationField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F4, KeyEvent.CHAR_UNDEFINED));
		waitFor(() -> "Bonjour".equals(dialog.translationField.getText()));
		// Enter writes the translation field into the block.
		keys.keyPressed(new KeyEvent(dialog.translationField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		assertEquals("Bonjour", block.getText(false, ""));
		dialog.dispose();
	}

	@Test
	void unreachableServiceGivesAnErrorText() throws Exception {
		// Nothing listens on port 1, so the request fails and the callback gets an error text.
		ResourceLoader.setValue("na.dm", "http://localhost:1");
		try {
			StringBuilder result = new StringBuilder();
			app.translate.Translator t = new app.translate.Translator();
			t.setCallback(result::append);
			t.translate("Hello");
			waitFor(() -> result.length() > 0);
			assertTrue(result.toString().startsWith(Strings2.translationFailedPrefix));
		} finally {
			// Restored in finally so later tests reach the server even if an assertion fails.
			ResourceLoader.setValue("na.dm", "http://localhost:" + server.getAddress().getPort());
		}
	}

	@Test
	void captionsAreSearchedFetchedAndImported() throws Exception {
		BlockTimeline.getInstance().clearBlocks();
		CaptionDialog dialog = new CaptionDialog();
		new CaptionWindowListener(dialog).windowOpened(null);
		dialog.urlField.setText("https://video.example/watch?v=nothing");
		new SearchListener(dialog).actionPerformed(null);
		// The server has no caption folder for "nothing", so the no-captions message is shown.
		assertEquals(Strings2.noCaptionsMessage, dialog.textArea.getText());
		dialog.urlField.setText("https://video.example/watch?v=abc");
		new SearchListener(dialog).actionPerformed(null);
		assertEquals("A video", dialog.titleLabel.getText());
		LanguagePanel language = (LanguagePanel) dialog.captionListPanel.getComponent(0);
		// A click count of 2, a double click, on the first language panel loads its captions into
		// the text area.
		new LanguageClickListener(language).mouseClicked(new MouseEvent(language, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		assertTrue(dialog.textArea.getText().contains("Second line"));
		// The fetch's dialogs are answered by ModalCloser, and the two cues of the served SRT
		// become two blocks.
		try (ModalCloser closer = new ModalCloser()) {
			new FetchCaptionListener(dialog).actionPerformed(null);
		}
		assertEquals(2, BlockTimeline.getInstance().getBlocks().size());
		new CaptionWindowListener(dialog).windowClosed(null);
		dialog.dispose();
	}

	@Test
	void aboutContactsAndAnnouncementComeFromTheService() throws Exception {
		AboutDialog about = new AboutDialog();
		// The about text must resolve, not come back starting with "!".
		assertFalse(about.localize("about").startsWith("!"));
		// The contact fetch returns contact.json's "tg" value.
		assertEquals("@x", new ContactFetcher().fetch().get("tg").getAsString());
		about.dispose();

		AnnouncementDialog.show(null);
		// The announcement appears later, so the test waits until it is showing.
		waitFor(() -> find() != null);
		AnnouncementDialog shown = find();
		assertEquals("News", shown.getTitle());
		// Disposed on the event thread.
		SwingUtilities.invokeLater(shown::dispose);
	}

	/**
	 * Returns the first showing AnnouncementDialog, or null when none is open.
	 */
	private static AnnouncementDialog find() {
		for (Window w : Window.getWindows()) {
			if (w instanceof AnnouncementDialog && w.isShowing()) {
				return (AnnouncementDialog) w;
			}
		}
		return null;
	}
}

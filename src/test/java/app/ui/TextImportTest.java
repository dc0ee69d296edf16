/*
 * Imports a text file as subtitle lines and then as paired text, driving the paired-text dialog
 * through its confirm listener. In both cases the result is read back from the home text panel.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.daltanix.main.DaltaNix;

import app.settings.DebugFlags;

class TextImportTest {

	@BeforeAll
	static void host() {
		ModalCloser.listenToMessages();
	}

	@TempDir
	File dir;

	@Test
	void importsPlainTextAndPairedText() throws Exception {
		File text = new File(dir, "lines.txt");
		FileUtils.writeStringToFile(text, "First line\nSecond line\n", StandardCharsets.UTF_8);
		// The closer answers any modal dialogs the import opens, so the call returns.
		try (ModalCloser answers = new ModalCloser()) {
			DaltaNix.importSubtitleText(text);
		}
		assertEquals("First line\nSecond line\n", MainTabPanel.getInstance().panelHome.getText());

		PairTextDialog pairs = new PairTextDialog(text);
		// The dialog fills its source text in the background, so the test polls every 100 ms for
		// up to 5 seconds before confirming.
		for (int wait = 0; wait < 50 && pairs.sourceText.getText().isEmpty(); wait++)
			Thread.sleep(100);
		new ConfirmActionListener(pairs).actionPerformed(null);
		// Pairing joins the first line to the second with the marker from DebugFlags and keeps the
		// final newline.
		assertEquals("First line" + DebugFlags.getMarker() + "Second line\n", MainTabPanel.getInstance().panelHome.getText());
	}
}

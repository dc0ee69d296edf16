/*
 * Covers the backup, the save of a project with its ASS file beside it, and the list of recent
 * projects. user.home is pointed at a temporary directory, so every file written can be read back
 * and checked.
 */
package org.daltanix.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.ModalCloser;
import org.junit.jupiter.api.io.TempDir;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.ui.ProjectHistoryDialog;
import app.ui.TimelineBlock;

class AutoSaveThreadTest {

	@BeforeAll
	static void host() {
		ModalCloser.listenToMessages();
	}

	@TempDir
	File home;

	@Test
	void savesBacksUpAndKeepsTheRecentProjects() throws Exception {
		System.setProperty("user.home", home.getAbsolutePath());
		BlockTimeline.getInstance().clearBlocks();
		for (String text : new String[] { "Hello", "World" }) {
			TimelineBlock block = new TimelineBlock(text);
			// Both texts have five characters, so both blocks run from 5000 to 5500 on track 1.
			block.startTime = text.length() * 1000;
			block.endTime = block.startTime + 500;
			BlockTimeline.getInstance().addBlock(block, 1, false);
		}
		AutoSaveThread.saveBackup();
		// One call to saveBackup leaves exactly one backup.
		assertEquals(1, AutoSaveThread.countBackups());

		File first = new File(home, "first.atpj");
		File second = new File(home, "second.atpj");
		ProjectState.getInstance().setProjectFile(second);
		// run is called directly, so the save finishes on the test thread before the files are
		// read.
		new SaveProjectThread(true, null).run();  // "Save": the project, its ASS beside it, and a history entry
		assertTrue(FileUtils.readFileToString(second, StandardCharsets.UTF_8).contains("\"BLOCKS\""));
		// The ASS file takes the project's base name, and it holds the block text after a comma.
		assertTrue(FileUtils.readFileToString(new File(home, "second.ass"), StandardCharsets.UTF_8).contains(",World"));
		ProjectHistoryDialog.addEntry(first);
		ProjectHistoryDialog.addEntry(second);
		ProjectHistoryDialog.addEntry(first);  // opened again: back on top, once
		String history = FileUtils.readFileToString(new File(AppUtils.getDocumentsDirectory(), "ProjectHistory.txt"), StandardCharsets.UTF_8);
		// The history file lists the most recent project first, one absolute path per line, and
		// each path appears once.
		assertEquals(first.getAbsolutePath() + "\n" + second.getAbsolutePath() + "\n", history);
	}
}

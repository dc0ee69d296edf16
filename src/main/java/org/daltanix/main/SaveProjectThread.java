/*
 * Saves the project on a dedicated thread. A static flag makes overlapping runs return at once.
 * Each run first writes a backup and builds ASS content. With saveProject set, it then picks
 * project and ASS paths, writes the project, reports the result, and commits renamed handle WAVs.
 * It then writes the ASS file and records the save in history. Every run writes the temporary ASS
 * file and may reload it into the player. Finally it clears the flag and calls onFinished.
 */
package org.daltanix.main;

import app.ass.AssConverter;
import app.init.AppInitializer;
import app.log.LogBuffer;
import app.player.Player;
import app.settings.DebugFlags;
import app.settings2.AppSettings;
import lang.ActionStrings;
import lang.ButtonStrings;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.ui.NoticeDialog;
import app.ui.ProjectHistoryDialog;
import app.ui.TimelineBlock;

import java.io.File;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public final class SaveProjectThread extends Thread {
	
	/**
	 * Shared by all instances: a run that starts while another run is saving prints a message and
	 * returns.
	 */
	private static boolean isSaving = false;

	/**
	 * When false, no files are chosen or written. Only the ASS build, the temporary ASS write and
	 * the player reload happen.
	 */
	private boolean saveProject = true;
	private static int saveCount = 0;

	private Runnable onFinished;
	
	public SaveProjectThread(boolean saveProject, Runnable onFinished) {
		this.saveProject = saveProject;
		this.onFinished = onFinished;
		setName("save-thread");
	}
	
	public final void run() {

		if (isSaving) {
			System.out.println(ButtonStrings.saveInProgress);
			return;
		}
		
		// Every run that passes the guard writes a backup, even when saveProject is false.
		AutoSaveThread.saveBackup();
		
		isSaving = true;
		
		long timeBefore = 0;
		long timeAfter = 0;
		
		try {

			timeBefore = System.currentTimeMillis();
			
			// Always gather ASS content first.
			AssConverter.buildAssContent();
			
			// Gather all of our file references.
			if (saveProject) {
				
				AppInitializer.initialize();
				
				File projectFile;
				File assFile;
				
				// Whether the project file is newly chosen here.
				boolean untitled = false;
				
				// If there's a project file associated with this project, use it.
				// The ASS file name is based off of the project file name.
				if (ProjectState.getInstance().getProjectFile() != null) {
					projectFile = ProjectState.getInstance().getProjectFile();
					assFile = new File(AppUtils.replaceExtension(ProjectState.getInstance().getProjectFile().getAbsolutePath(), ".ass"));
				}
				// Otherwise, if there's a source media file, use the same base name.
				else if (ProjectState.getInstance().getSource() != null) {
					projectFile = new File(AppUtils.replaceExtension(ProjectState.getInstance().getSource().getFile().getAbsolutePath(), ".atpj"));
					assFile = new File(AppUtils.replaceExtension(ProjectState.getInstance().getSource().getFile().getAbsolutePath(), ".ass"));
					// Marks the path as newly chosen. On success it becomes the project file, so
					// later saves take the first branch.
					untitled = true;
				}
				// Otherwise, use an untitled name with a timestamp.
				else {
					// With no project or source, both files go to the documents directory under
					// Untitled-project-<timestamp> names.
					projectFile = new File(AppUtils.getDocumentsDirectory(), 
							"Untitled-project-" + AppUtils.getTimestamp() + ".atpj");
					assFile = new File(AppUtils.getDocumentsDirectory(), 
							"Untitled-project-" + AppUtils.getTimestamp() + ".ass");
					untitled = true;
				}
				
				boolean success = false;
				
				// Write the project file.
				if (success = BlockTimeline.getInstance().saveProject(projectFile)) {
					if (untitled) {
						ProjectState.getInstance().setProjectFile(projectFile);
						NoticeDialog.showCentered(ButtonStrings.savedMessage + ": " + projectFile.getName());
						if (AppSettings.getInstance().getGuide()) {
							AppUtils.openInFileManager(projectFile);
						}
					}
					else {
						NoticeDialog.showCentered(ButtonStrings.savedMessage);
					}
					// Handle WAV renames happen only after the project file was written
					// successfully.
					SaveProjectThread.renameSavedFiles();
				}
				else {
					String saveFailureReason = ActionStrings.saveFailureReason;
					// The not-writable reason replaces the generic one when either the file or its
					// parent directory cannot be written.
					if (!projectFile.canWrite() || !projectFile.getParentFile().canWrite()) {
						saveFailureReason = ButtonStrings.notWritableMessage;
					}
					NoticeDialog.showCentered(ButtonStrings.saveFailedMessage + saveFailureReason);
					LogBuffer.append2(ButtonStrings.saveFailedMessage + projectFile.getAbsolutePath());
				}
				
				// Write ASS file.
				AssConverter.writeAssFile(assFile);
				
				// This count, the ASS write and the history entry happen even when writing the
				// project file failed.
				saveCount++;
				
				timeAfter = System.currentTimeMillis();
				
				if (DebugFlags.isLogDetail()) {
					System.out.println(String.format(ButtonStrings.savedStatsFormat, saveCount, timeAfter - timeBefore));
					System.out.println(ButtonStrings.savedPathMessage + projectFile.getAbsolutePath());
				}
				
				ProjectHistoryDialog.addEntry(projectFile);
				
			} // end if save project
			
			// Write the temporary ASS file.
			AssConverter.writeTempFile();
			
			// Reload temp file into the player if it's ready.
			if (Player.getInstance().isReady()) {
				
				// Source with video, or unsaved changes.
				if (ProjectState.getInstance().getSource() != null && 
					(ProjectState.getInstance().getSource().hasVideo() || ProjectState.getInstance().isModified())) {
					// Reloads subtitles only when there is a source that has video or unsaved
					// changes.
					Player.getInstance().getOutput().loadSubtitle(AssConverter.getTempFile().getAbsolutePath());
				}
				
			}

		} catch (Exception err) {
			// Any exception shows a single notice. Because the catch does not return, isSaving is
			// still cleared below.
			NoticeDialog.showCentered(ButtonStrings.saveErrorMessage);
			err.printStackTrace();
		}
		
		isSaving = false;

		if (onFinished != null) {
			// The callback runs on this thread, not the Swing event thread, after a 500 ms pause.
			try { sleep(500); } catch (InterruptedException err) {}
			this.onFinished.run();
		}
		
	}

	/**
	 * Copies WAV files from the named temporary directory in the background.
	 * @param sourceName The name of the source directory.
	 */
	public static void copyProjectDirectory(String sourceName) {
		// Returns immediately while the copy runs on its own thread.
		ProjectCopyThread projectCopyThread = new ProjectCopyThread(sourceName);
		projectCopyThread.start();
	}
	
	private static void renameSavedFiles() {
		
		// For each block with a positive fade-in whose left handle flag is set, the old WAV is
		// deleted and the new one renamed onto its name. The flag clears only if the rename
		// succeeds. The right handle is handled the same way but only checked when fade-in is also
		// positive. Errors are caught per block, so one failure does not stop the rest.
		for (TimelineBlock timelineBlock : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
			try {
				if (timelineBlock.getFadeIn() > 0) {
					if (timelineBlock.getLeftHandle()) {
						File oldHandle = timelineBlock.getWavFile(false);
						if (oldHandle.exists()) {
							FileUtils.deleteQuietly(oldHandle);
						}
						File newHandle = timelineBlock.getWavFile(true);
						if (newHandle.renameTo(oldHandle)) {
							timelineBlock.setLeftHandle(false);
						}
					}
					if (timelineBlock.getFadeOut() > 0) {
						if (timelineBlock.getRightHandle()) {
							File oldHandle = timelineBlock.getWavFileBy(false);
							if (oldHandle.exists()) {
								FileUtils.deleteQuietly(oldHandle);
							}
							File newHandle = timelineBlock.getWavFileBy(true);
							if (newHandle.renameTo(oldHandle)) {
								timelineBlock.setRightHandle(false);
							}
						}
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
		
	}

	/**
	 * Gives classes in this package access to the rename step. ProjectCopyThread calls it after
	 * copying WAV files.
	 */
	static void commitTempFiles() {
		SaveProjectThread.renameSavedFiles();
	}
	
}

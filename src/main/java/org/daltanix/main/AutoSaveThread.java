package org.daltanix.main;

import app.log.LogBuffer;
import app.settings2.AppSettings;
import lang.ButtonStrings;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Background thread that periodically writes a backup copy of the project
 * to the "Auto Backup" folder.
 */
public final class AutoSaveThread extends Thread {

	/**
	 * Built lazily by getDateFormat. It is shared by the auto-save thread and by every caller of
	 * saveBackup.
	 */
	private static SimpleDateFormat dateFormat;
	
	/**
	 * The previous backup and its hash. The hash starts as "-", which no hex hash can equal, so
	 * the first backup never deletes anything.
	 */
	private static File lastBackupFile = null;
	private static String lastBackupHash = "-";
	
	private static SimpleDateFormat getDateFormat() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat(ButtonStrings.backupDateFormat);
		}
		return dateFormat;
	}
	
	/**
	 * Write a backup right now, even if we're not ready for an auto save yet.
	 */
	public static void saveBackup() {
		// Runs on the caller's thread, not on the auto-save thread.
		AutoSaveThread.createBackup();
	}
	
	/**
	 * Waits 5 s, then loops forever: it sleeps out the interval one second at a time and writes a
	 * backup if auto save is on.
	 */
	public final void run() {
		
		setName("auto-save-thread");
		
		int delayCount = 0;
		
		try {
			sleep(5000);
		} catch (InterruptedException err) {
			
		}
		
		System.out.println(ButtonStrings.autoSaveStartedMessage);
		
		// Run forever.
		while (true) {
			
			delayCount = 0;
			
			// The interval is in minutes and is re-read every second. "<=" makes 5 minutes take
			// 301 one-second ticks. An interrupted sleep does not count as a tick.
			while (delayCount <= (AppSettings.getInstance().getAutoSaveInterval() * 60)) {

				try {
					
					sleep(1000);
					
					delayCount++;
					
				} catch (InterruptedException err) {
					
				}
				
			}
			
			// When auto save is off, the loop still waits out each interval and just skips the
			// backup.
			if (AppSettings.getInstance().getAutoSave()) {
				createBackup();
			}
			
		}
	}
	
	/**
	 * Names the backup after the project file, else the source, else a fixed name, plus the
	 * timestamp. Any exception is printed and ignored.
	 */
	private static void createBackup() {
		
		try {
			// Save the current project.
			
			// Get the base filename of the current project or the MediaFile.
			String fileName;
			
			if (ProjectState.getInstance().getProjectFile() != null) {
				fileName = FilenameUtils.getBaseName(ProjectState.getInstance().getProjectFile().getName());
			}
			else if (ProjectState.getInstance().getSource() != null) {
				fileName = FilenameUtils.getBaseName(ProjectState.getInstance().getSource().getPath());
			}
			else {
				fileName = "Untitled-daltanix-project";
			}
			
			Date date = new Date();
			
			File directory = new File(AppUtils.getDocumentsDirectory(), "Auto Backup");
			
			// Auto Backup file name.
			File backupFile = new File(directory,
					fileName + "-" + getDateFormat().format(date) + ".atpj");
			
			boolean success = false;
			
			// A failed save leaves lastBackupFile and lastBackupHash unchanged.
			if (!(success = BlockTimeline.getInstance().saveProject(backupFile))) {
				return;
			}
			
			// Hash the file and save the hash.
			String newHash = Long.toHexString(AppUtils.computeXxHash(backupFile));
			
			// An unchanged backup replaces the previous one.
			if (newHash.equals(lastBackupHash) && lastBackupFile != null) {
				// An equal name means the new file overwrote the old one, so deleting it would
				// remove the new backup.
				if (!backupFile.getName().equals(lastBackupFile.getName())) {
					FileUtils.deleteQuietly(lastBackupFile);
				}
			}
			
			lastBackupFile = backupFile;
			lastBackupHash = newHash;
			
			// Logs the same date that went into the file name.
			LogBuffer.append2(ButtonStrings.backupCreatedMessage + getDateFormat().format(date));
			
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Opens the backup folder in the file manager. Nothing is deleted here.
	 */
	public static void clearBackups() {
		
		File directory = new File(AppUtils.getDocumentsDirectory(), "Auto Backup");
		
		AppUtils.openInFileManager(directory);
	}
	
	public static int countBackups() {
		
		File directory = new File(AppUtils.getDocumentsDirectory(), "Auto Backup");
		
		// A missing folder counts as zero backups.
		if (directory.exists() && directory.isDirectory()) {
			return directory.listFiles(new BackupFileFilter()).length;
		}
		
		return 0;
	}
	
}

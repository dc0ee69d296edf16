package org.daltanix.main;

import lang.ButtonStrings;
import app.subtitle.AppUtils;
import app.ui.ProgressDialogs;

import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Copies WAV files from a temporary directory in the background.
 */
final class ProjectCopyThread extends Thread {

	final private String sourceName;
	
	ProjectCopyThread(final String sourceDirectory) {
		this.sourceName = sourceDirectory;
	}
	
	public final void run() {
		
		// The dialog opens before the copy and is closed on every path, even when the source
		// directory is missing.
		final String progressIndex = ProgressDialogs.createProgressDialog(ButtonStrings.copyingMessage, false, null);
		ProgressDialogs.setProgressMaximum(progressIndex, -1);
		
		// Copy all matching WAV files from the source directory to the default directory.
		if (AppUtils.getTempAudioDirectory(this.sourceName).exists()) {
			try {
				// A null name selects the default temp audio directory. Handle files are committed
				// only after a copy that did not throw.
				FileUtils.copyDirectory(AppUtils.getTempAudioDirectory(this.sourceName), 
										AppUtils.getTempAudioDirectory((String) null), 
										new WavFileFilter(this));

				SaveProjectThread.commitTempFiles();
			} catch (IOException err) {
				err.printStackTrace();
			}
		}
		
		// Keeps the dialog up 500 ms before closing it.
		try { sleep(500); } catch (InterruptedException err) {}
		ProgressDialogs.closeDialog(progressIndex);
	}
}

/*
 * Runnable queued by OpenFfmpegDialogAction that opens a MediaInfoDialog with batch and advanced
 * modes both set before it becomes visible.
 */
package app.listeners;

import app.ui.MediaInfoDialog;

final class OpenBatchDialogTask implements Runnable {
	
	OpenBatchDialogTask(OpenFfmpegDialogAction action) {}
	
	@Override
	public final void run() {
		MediaInfoDialog infoDialog = new MediaInfoDialog();
		infoDialog.setBatchMode(true);
		infoDialog.setAdvanced(true);
		infoDialog.setVisible(true);
	}

}

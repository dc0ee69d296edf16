package org.daltanix.main;

import java.io.File;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.ui.NoticeDialog;
import lang.Messages;

/**
 * Saves the video frame at the playhead as a JPG in the snapshot folder beside the media.
 */
final class SingleExportThread extends Thread {

	SingleExportThread(DaltaNix owner, boolean keepCoordinate) {
		setName("snapshot-thread");
	}

	public final void run() {
		long time = BlockTimeline.getInstance().getCurrentTime();
		String dir = AppUtils.replaceExtension(ProjectState.getInstance().getSource().getPath(), "_Snapshots");
		File file = new File(dir, "Snapshot-" + time + ".jpg");
		file.getParentFile().mkdirs();
		if (ProjectState.getInstance().getSource().exportFrame(time, file)) {
			NoticeDialog.showCentered(Messages.snapshotsSaved);
		}
	}
}

/*
 * Fetches the frame at the timeline's current time off the event thread and stores it as the
 * editor snapshot. If a frame was returned, it schedules a canvas repaint on the event thread.
 */
package app.ui;

import javax.swing.SwingUtilities;

import org.daltanix.main.ProjectState;
import app.timecode.BlockTimeline;

/**
 * 获取当前帧图像线程
 *
 */
final class SnapshotThread2 extends Thread {
	SnapshotOnShowListener listener;
	
	SnapshotThread2(SnapshotOnShowListener showListener) {
		listener = showListener;
	}
	
	@Override
	public final void run() {
		System.out.println("[AreaEditor] getting snapshot");
		listener.editor.snapshot = ProjectState.getInstance().getSource().getFrameAt(BlockTimeline.getInstance().getCurrentTime());
		// A null result is still stored, so the next paint draws no frame under the mask.
		if (listener.editor.snapshot == null) {
			return;
		}
		
		SwingUtilities.invokeLater(new RepaintRunnable(this));
	}
}

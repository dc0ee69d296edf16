/*
 * Repaints the watermark preview on the event thread once the snapshot thread has fetched a video
 * frame.
 */
package app.ui;

final class RepaintRunnable2 implements Runnable {
	private SnapshotThread3 snapshotThread;

	RepaintRunnable2(SnapshotThread3 snapshotThread) {
		this.snapshotThread = snapshotThread;
	}

	@Override
	public final void run() {
		this.snapshotThread.listener.dialog.preview.repaint();
	}
}

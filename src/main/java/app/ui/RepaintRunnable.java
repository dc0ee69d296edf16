/*
 * Repaints the editor canvas on the Swing event thread after SnapshotThread2 has stored a new
 * frame.
 */
package app.ui;

/**
 *  重写显示重绘Runnable
 *
 */
final class RepaintRunnable implements Runnable {
	private SnapshotThread2 snapshotThread;
	
	RepaintRunnable(SnapshotThread2 thread) {
		snapshotThread = thread;
	}
	
	@Override
	public final void run() {
		snapshotThread.listener.editor.canvas.repaint();
	}
}

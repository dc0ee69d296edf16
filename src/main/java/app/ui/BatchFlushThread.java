/*
 * Waits 300 ms, clears the queue's pending-flush thread, then hands the batch removal to the Swing
 * event thread.
 */
package app.ui;

import javax.swing.SwingUtilities;

final class BatchFlushThread extends Thread {
	@Override
	public final void run() {
		try {
			sleep(300);
		} catch (InterruptedException e) {
		}
		// done sleeping
		BlockRemovalQueue.flushThread = null;
		SwingUtilities.invokeLater(new BatchRemoveTask(this));
	}
}

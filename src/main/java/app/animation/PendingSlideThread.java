/*
 * Queues timeline blocks for a short color-code animation: enqueue sets the block's code to -10005
 * and lazily starts one daemon thread, which posts a SlideStep every 30 ms while the queue is
 * non-empty.
 */
package app.animation;

import app.ui.TimelineBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public final class PendingSlideThread extends Thread {
	// 暂存队列
	List queue = Collections.synchronizedList(new ArrayList());

	// Singleton
	private static PendingSlideThread instance = null;

	private PendingSlideThread() {
		super();
		this.setDaemon(true);
	}

	// 将目标加入队列
	public static void enqueue(TimelineBlock item) {
		if (PendingSlideThread.instance == null) {
			PendingSlideThread.instance = new PendingSlideThread();
			PendingSlideThread.instance.start();
		}
		
		item.setColorCode(-10005);
		// A block already queued is not added twice; its code is still reset to -10005, restarting
		// its run.
		if (!PendingSlideThread.instance.queue.contains(item)) {
			PendingSlideThread.instance.queue.add(item);
		}
	}

	@Override
	public final void run() {
		SlideStep slider = new SlideStep(this);
		
		while (true) {
			if (this.queue.size() > 0) {
				SwingUtilities.invokeLater(slider);
			}

			try {
				sleep(30L);
			} catch (InterruptedException ignored) {
			}
		}
	}
}

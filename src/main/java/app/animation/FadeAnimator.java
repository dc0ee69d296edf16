/*
 * Runs fade-in and fade-out animations for timeline blocks: fadeIn and fadeOut lazily start one
 * daemon thread and add the block to a queue, and the thread posts a FadeStep to the event thread
 * every 30 ms while either queue holds items. FadeStep consumes the queues, removing finished
 * blocks.
 */
package app.animation;

import app.ui.TimelineBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public final class FadeAnimator extends Thread {
	// 需要执行动画处理队列
	List fadeInQueue = Collections.synchronizedList(new ArrayList());
	List fadeOutQueue = Collections.synchronizedList(new ArrayList());

	// 唯一引用
	private static FadeAnimator instance = null;

	// 构造器
	private FadeAnimator() {
		super();
		this.setDaemon(true);
	}

	// 将目标加入淡化队列
	private void enqueue(TimelineBlock item, boolean isFadein) {
		if (isFadein) {
			this.fadeInQueue.add(item);
		} else {
			this.fadeOutQueue.add(item);
		}
	}

	// 渐显
	public static void fadeIn(TimelineBlock judgement) {
		if (FadeAnimator.instance == null) {
			FadeAnimator.instance = new FadeAnimator();
			FadeAnimator.instance.start();
		}
		FadeAnimator.instance.enqueue(judgement, true);
	}

	// 渐隐
	public static void fadeOut(TimelineBlock judgement) {
		if (FadeAnimator.instance == null) {
			FadeAnimator.instance = new FadeAnimator();
			FadeAnimator.instance.start();
		}
		FadeAnimator.instance.enqueue(judgement, false);
	}

	@Override
	public final void run() {
		FadeStep fade = new FadeStep(this);

		while (true) {
			// 队列非空时一直提交步进
			if (this.fadeInQueue.size() > 0
					|| this.fadeOutQueue.size() > 0) {			
				// 把它加入排队
				SwingUtilities.invokeLater(fade);
			}

			try {
				sleep(30L);
			} catch (InterruptedException ignored) {
			}
		}
	}
}

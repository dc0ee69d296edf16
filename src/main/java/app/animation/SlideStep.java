/*
 * One frame of PendingSlideThread's queue: each block's color code rises by 1, and at -9995 it is
 * set to -999 and dropped, so a run from -10005 takes ten frames.
 */
package app.animation;

import app.ui.TimelineBlock;

final class SlideStep implements Runnable {
	private PendingSlideThread owner;
	
	SlideStep(PendingSlideThread owner) {
		this.owner = owner;
	}
	
	/**
	 * 渐变步进处理
	 */
	@Override
	public final void run() {
		int i;
		for (i = 0; i < this.owner.queue.size(); i++) {
			((TimelineBlock) this.owner.queue.get(i)).setColorCode(((TimelineBlock) this.owner.queue.get(i)).getColorCode() + 1);
			if (((TimelineBlock) this.owner.queue.get(i)).getColorCode() >= -9995) {
				((TimelineBlock) this.owner.queue.get(i)).setColorCode(-999);
				this.owner.queue.remove(i);
				// 消去一个索引项会对整个序列进行移位
				i--;
			}
		}
	}
}

/*
 * Debug animation that makes every timeline block transparent, then fades the blocks in from the
 * left while scrolling the timeline horizontally.
 */
package app.ui;

import java.util.Vector;

import javax.swing.JScrollBar;

import app.animation.FadeAnimator;
import app.timecode.BlockTimeline;

/**
 * 时间轴平滑滚动动画线程
 */
final class TimelineScrollThread extends Thread {
	TimelineScrollThread(DebugToolDialog window) {
		// 无额外状态
	}

	@Override
	public final void run() {
		// 将所有方块初始化为透明状态
		for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
			block.setAlpha(0.0F);
		}
		
		// 等待一秒后开始动画
		try { sleep(1000); }
		catch (InterruptedException e) { }

		// Width is read once. The scroll phase runs only while the offset is under width minus
		// 1000, so at 1000 pixels or less it is skipped.
		int width = TimelinePanel.getInstance().getWidth();
		
		// 第一阶段：不滚动，逐步淡入左侧的方块
		for(int i = 0; i < 400; ) {
			i += 6;
			
			// 逐块淡入可见范围内的方块
			for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
				// This is the same as x < 2i. Since i runs from 6 to 402, the reveal edge sweeps
				// to 804 pixels over 67 steps of 30 ms.
				if (block.getX() - i < i) {
					FadeAnimator.fadeIn(block);
				}
			}
			
			try { sleep(30); }
			catch (InterruptedException e) { }
		}
		
		// 第二阶段：滚到末尾
		for(int i = 0; i < width - 1000; ) {
			// 获取滚动条并更新水平位置
			JScrollBar sbar = TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar();
			sbar.setValue(i);
			i += 6;
			
			// 继续逐块淡入可见范围内的方块
			for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
				// Blocks less than about 700 pixels beyond the current scroll offset fade in.
				if (block.getX() - i < 700) {
					FadeAnimator.fadeIn(block);
				}
			}
			
			try { sleep(30); }
			catch (InterruptedException e) { }
		}

		System.err.println("[UI] scroll stopped");
	}

}

/*
 * Steps a block's color code from -40 up by 7 every 20 ms until it passes the block's width plus
 * 40, then posts a final -999.
 */
package app.animation;

import app.ui.TimelineBlock;

import javax.swing.SwingUtilities;

public final class SlideInThread extends Thread{
	int offset = -40;
	
	public SlideInThread(TimelineBlock target) {
		super();
		this.setDaemon(true);
		this.target = target;
	}
	TimelineBlock target;	

	@Override
	public final void run() {
		// 步进器
		SlideInStep step = new SlideInStep(this);
		int end = this.target.getWidth() + 40;
		
		while (this.offset < end) {
			// The step reads offset when it runs, not when posted, so it may apply a later value.
			SwingUtilities.invokeLater(step);
			// 控制动画飞速
			this.offset += 7;
			try {
				sleep(20L);
			} catch (InterruptedException ignored) {}
		}
		
		this.offset = -999;
		SwingUtilities.invokeLater(step);
	}
}

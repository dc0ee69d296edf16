/*
 * One frame of FadeAnimator's queued fades, run on the event thread; each block leaves its queue
 * once its alpha reaches 1 or 0.
 */
package app.animation;

import app.ui.TimelineBlock;
import app.ui.TimelinePanel;

import java.awt.Component;

final class FadeStep implements Runnable {
	private FadeAnimator owner;
	
	FadeStep(FadeAnimator owner) {
		this.owner = owner;
	}
	
	/**
	 * 渐变步进处理
	 */
	@Override
	public final void run() {
		int i;
		// fadein流程
		for (i = 0; i < this.owner.fadeInQueue.size(); i++) {
			TimelineBlock conductor = (TimelineBlock) this.owner.fadeInQueue.get(i);
			conductor.setAlpha(conductor.getAlpha() + 0.125F);
			// 0.125 is exact in binary, so a block starting at alpha 0 hits exactly 1.0 after
			// eight frames and the equality test holds.
			if (((TimelineBlock) this.owner.fadeInQueue.get(i)).getAlpha() == 1.0F) {
				this.owner.fadeInQueue.remove(i);
				// Removal shifts later items left; without stepping back one, the next block would
				// be skipped this frame.
				i--; // 此处至关重要
			}
		}
		// fadeout流程
		for (i = 0; i < this.owner.fadeOutQueue.size(); i++) {
			TimelineBlock conductor = (TimelineBlock) this.owner.fadeOutQueue.get(i);
			conductor.setAlpha(conductor.getAlpha() - 0.125F);
			conductor.setLocation(conductor.getX(), conductor.getY() + 1);
			
			if (((TimelineBlock) this.owner.fadeOutQueue.get(i)).getAlpha() == 0.0F) {
				if (((TimelineBlock) this.owner.fadeOutQueue.get(i)).getParent() != null) {
					((TimelineBlock) this.owner.fadeOutQueue.get(i)).getParent().remove((Component) this.owner.fadeOutQueue.get(i));
				}
				
				this.owner.fadeOutQueue.remove(i);
				i--;
			}
		}

		if (this.owner.fadeInQueue.size() == 0 && this.owner.fadeOutQueue.size() == 0){
			TimelinePanel.getInstance().repaint();
		}
	}
}

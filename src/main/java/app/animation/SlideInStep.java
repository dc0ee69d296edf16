/*
 * Copies SlideInThread's current offset into its target block's color code on the event thread.
 */
package app.animation;

final class SlideInStep implements Runnable {
	private SlideInThread owner;
	
	SlideInStep(SlideInThread owner) {
		this.owner = owner;
	}
	
	/**
	 * 渐变步进处理
	 */
	@Override
	public final void run() {
		this.owner.target.setColorCode(this.owner.offset);
	}
}

/*
 * One scroll frame: sets the timeline's horizontal scroll bar halfway toward the owner's delta, so
 * from 0 with delta 400 it goes 200, 300, 350.
 */
package app.animation;

import app.ui.TimelinePanel;

final class ScrollStep implements Runnable {
   private AutoScrollThread owner;
   
   ScrollStep(AutoScrollThread thread) {
      this.owner = thread;
   }
   
   @Override
   public final void run() {
      int before = TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().getValue();
      TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setValue((before + this.owner.delta) / 2);
   }
}

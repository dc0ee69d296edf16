/*
 * Eases the timeline's horizontal scroll bar toward the value in delta by posting a ScrollStep to
 * the Swing event thread every 25 ms, up to 10 times.
 */
package app.animation;

import app.player.Player;

import javax.swing.SwingUtilities;

public final class AutoScrollThread extends Thread {
   public static boolean enabled = true;
   public static boolean running = false;
   int delta = 0;
   
   public AutoScrollThread(int delta){
      super();
      this.delta = delta;
   }
   
   @Override
   public final void run() {
      running = true;
      System.out.println("[Animation] Timeline auto-scroll");
      ScrollStep scrollHandler = new ScrollStep(this);
      
      for(int i = 0; i < 10; ++i) {
         SwingUtilities.invokeLater(scrollHandler);
         
         try {
            sleep(25L);
         } catch (InterruptedException ignored) {
            ;
         }
         
         // Checked after each sleep, so at least one step always runs even when playback has
         // already stopped.
         if(!Player.getInstance().isPlaying()) {
            break;
         }
      }
      
      running = false;
   }
}

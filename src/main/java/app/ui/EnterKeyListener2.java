/*
 * Pressing Enter in the search field reruns the dialog's search, redraws the match highlights and
 * updates the match counter in the status bar.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyListener2 extends KeyAdapter {
   private FindReplaceDialog dialog;

   EnterKeyListener2(FindReplaceDialog dialog) {
      super();
      this.dialog = dialog;
   }

   public final void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
         dialog.highlightMatches(true);
      }
   }
}

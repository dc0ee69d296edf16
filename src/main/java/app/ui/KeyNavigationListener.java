/*
 * Maps function keys pressed in the dialog's text area to text insertion at the caret: F2 calls
 * insertText with before set and F3 with it cleared. Other keys pass through unchanged.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyNavigationListener extends KeyAdapter {
   private FindReplaceDialog dialog;

   KeyNavigationListener(FindReplaceDialog dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public final void keyPressed(KeyEvent e) {
      switch (e.getKeyCode()) {
         case KeyEvent.VK_F2:
            dialog.insertText(true);
            break;

         case KeyEvent.VK_F3:
            dialog.insertText(false);
            break;
      }
   }
}

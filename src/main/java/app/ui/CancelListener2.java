/*
 * Closes the dialog without copying anything back, so edits made in its text area are dropped.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener {
   private FindReplaceDialog dialog;

   CancelListener2(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      dialog.dispose();
   }
}

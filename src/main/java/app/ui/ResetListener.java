/*
 * Restores the dialog's text from the editor, or empties it when there is none, and clears the
 * undo history.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
   private FindReplaceDialog dialog;

   ResetListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      dialog.resetText();
   }
}

/*
 * Runs a literal, non-regex replacement of every occurrence of the find text, disabling the
 * replace button while replaceText runs.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplaceListener implements ActionListener {
   private FindReplaceDialog dialog;

   ReplaceListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      dialog.replaceButton.setEnabled(false);

      dialog.replaceText(false);

      dialog.replaceButton.setEnabled(true);
   }
}

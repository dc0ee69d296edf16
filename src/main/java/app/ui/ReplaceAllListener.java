/*
 * Runs a regex replace-all in the dialog, disabling the button while replaceText runs
 * synchronously on the event thread and re-enabling it straight after.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplaceAllListener implements ActionListener {
   private FindReplaceDialog dialog;

   ReplaceAllListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      dialog.replaceAllButton.setEnabled(false);

      dialog.replaceText(true);

      dialog.replaceAllButton.setEnabled(true);
   }
}

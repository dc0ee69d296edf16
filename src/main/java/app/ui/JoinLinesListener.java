/*
 * Forwards the join button's click to the dialog, which replaces every line break with the
 * separator field's text.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JoinLinesListener implements ActionListener {
   private FindReplaceDialog dialog;

   JoinLinesListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      dialog.joinLines();
   }
}

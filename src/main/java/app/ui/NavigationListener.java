/*
 * Moves the dialog's current match one step back or forward for the prev and next buttons, then
 * reruns the search.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

final class NavigationListener implements ActionListener {
   private FindReplaceDialog dialog;

   NavigationListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      Object src = e.getSource();

      // Sources that are neither of those two commands, such as the option check boxes, rerun the
      // search with the index unchanged.
      if (src instanceof AbstractButton) {
         final String name = ((AbstractButton) src).getActionCommand();

         if ("prev".equals(name)) {
            // Going out of range is allowed here, because highlightMatches wraps it. For example,
            // -1 with 4 matches becomes 3.
            dialog.matchIndex = dialog.matchIndex - 1;
         } else if ("next".equals(name)) {
            dialog.matchIndex = dialog.matchIndex + 1;
         }
      }

      dialog.highlightMatches(true);
   }
}

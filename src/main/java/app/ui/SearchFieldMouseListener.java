/*
 * Reruns the dialog's search when the search field is clicked within 22 pixels of its left edge or
 * 20 pixels of its right edge; clicks in between do nothing here.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SearchFieldMouseListener extends MouseAdapter {
   private FindReplaceDialog dialog;

   SearchFieldMouseListener(FindReplaceDialog dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public final void mouseClicked(MouseEvent e) {
      if (e.getX() < 22) {
         dialog.highlightMatches(true);
      } else if (e.getX() > dialog.searchField.getWidth() - 20) {
         dialog.highlightMatches(true);
      }
   }
}

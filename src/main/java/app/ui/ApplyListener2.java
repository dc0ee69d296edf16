/*
 * Copies the dialog's text and caret position back into the editor, then closes the dialog, when
 * the apply button fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener2 implements ActionListener {
   private FindReplaceDialog dialog;

   ApplyListener2(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      dialog.applyToEditor();
      dialog.dispose();
   }
}

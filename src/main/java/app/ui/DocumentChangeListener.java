/*
 * Keeps the line and character counts in the dialog's status bar in step with the text area on
 * every insertion or removal; attribute changes are ignored.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import lang.Strings2;

final class DocumentChangeListener implements DocumentListener {
   private FindReplaceDialog dialog;

   DocumentChangeListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateCounts();
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateCounts();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
   }

   private void updateCounts() {
      // Line breaks are not counted as characters: the length minus (lines - 1). For example,
      // "ab\ncd" has length 5 and 2 lines, giving 4.
      dialog.charCountLabel.setText(String.format(Strings2.charCountFormat, dialog.textArea.getDocument().getLength() - dialog.textArea.getLineCount() + 1));
      dialog.lineCountLabel.setText(String.format(Strings2.lineCountFormat, dialog.textArea.getLineCount()));
   }
}

/*
 * Collapses each run of two or more consecutive newlines in the dialog's text into one, which
 * removes empty lines, and then reports this in the status bar.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lang.Strings2;

final class CollapseBlankLinesListener implements ActionListener {
   private FindReplaceDialog dialog;

   CollapseBlankLinesListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      dialog.textArea.setText(dialog.textArea.getText().replaceAll("\n{2,}", "\n"));

      dialog.statusLabel.setText(Strings2.blankLinesCollapsedStatus);
   }
}

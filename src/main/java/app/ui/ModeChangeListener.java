/*
 * Switches the ruler beside the text area between showing line numbers and line lengths when the
 * mode combo changes, and reports the chosen mode in the status bar.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import lang.Strings2;
import app.ui2.RulerMode;

final class ModeChangeListener implements ItemListener {
   private FindReplaceDialog dialog;

   ModeChangeListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // A selection change also fires a DESELECTED event for the old item; acting only on SELECTED
      // does the work once.
      if (e.getStateChange() == ItemEvent.SELECTED) {
         // Index 0 is the line-number item because of the item order in the constructor's model.
         if (dialog.modeCombo.getSelectedIndex() == 0) {
            dialog.lineNumberRuler.setMode(RulerMode.LINE_NUM);
            dialog.statusLabel.setText(Strings2.lineNumberModeStatus);
         } else {
            dialog.lineNumberRuler.setMode(RulerMode.LINE_LENGTH);
            dialog.statusLabel.setText(Strings2.lineLengthModeStatus);
         }

         dialog.lineNumberRuler.updateUI();
      }
   }
}

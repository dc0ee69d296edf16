/*
 * When the spinner changes, logs the new value, stores it through setMinSize and refreshes the
 * ruler so it reflects the new limit.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.settings2.SettingsStore;

final class MaxLengthListener implements ChangeListener {
   private FindReplaceDialog dialog;

   MaxLengthListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void stateChanged(ChangeEvent e) {
      System.out.println("[TextEditor] line-max-length=" + dialog.maxLengthSpinner.getValue());

      // The spinner's model was built from ints, so its value is an Integer and this cast holds.
      SettingsStore.getInstance().setMinSize((Integer) dialog.maxLengthSpinner.getValue());
      dialog.lineNumberRuler.updateUI();
   }
}

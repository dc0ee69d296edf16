/*
 * Greys out the resolution choice, the width and height fields and the label between them while
 * the watched item is selected, and enables them again when it is cleared.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ControlsToggleListener implements ItemListener {

   private EncodeSettingsDialog owner;

   ControlsToggleListener(final EncodeSettingsDialog dialog) {
      owner = dialog;
   }


   @Override
   public final void itemStateChanged(final ItemEvent event) {
      // Any other state change, that is a deselect, re-enables all four controls.
      if (event.getStateChange() == ItemEvent.SELECTED) {
         owner.resolutionCombo.setEnabled(false);
         owner.widthField.setEnabled(false);
         owner.heightField.setEnabled(false);
         owner.xLabel.setEnabled(false);
      } else {
         owner.resolutionCombo.setEnabled(true);
         owner.widthField.setEnabled(true);
         owner.heightField.setEnabled(true);
         owner.xLabel.setEnabled(true);
      }
   }

}

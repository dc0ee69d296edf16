/*
 * Ties the enabled state of the mono and stereo radios to the watched item, so both turn back on
 * as soon as it is deselected.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Disables the two radio buttons while the item is selected.
 */
final class ToggleEnabledListener implements ItemListener {

   private EncodeSettingsDialog owner;

   ToggleEnabledListener(final EncodeSettingsDialog dialog) {
      owner = dialog;
   }


   @Override
   public final void itemStateChanged(final ItemEvent event) {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         owner.monoRadio.setEnabled(false);
         owner.stereoRadio.setEnabled(false);
      } else {
         owner.monoRadio.setEnabled(true);
         owner.stereoRadio.setEnabled(true);
      }
   }

}
